/*
 * Parses one payment gateway from a JSON object. When the object has a "packages" key, it also
 * parses each element through Package.fromJSONObject and gives each package a discount or savings
 * label measured against the cheapest package. The labels are written back into the Package
 * objects through setDiscount, setSavings or setShowDiscountStatus, so package lists should be
 * read only after fromJson returns. A missing key is logged through PLog, and the partly filled
 * Gateway is still returned.
 */
package com.obterex.sdk.payment.thirdparty.util;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gateway {

    private String name;

    private String description;

    private String logo;

    private String redirectUrl;

    /**
     * True whenever the JSON has a "packages" key, even if the array is empty; OrderContext uses
     * it to decide whether a selected package is required.
     */
    private Boolean hasPackages;

    private String channel;

    private ArrayList<Package> packages;
    
    public Gateway() {
        // fromJson never replaces this list, so getPackages returns an empty list, not null, for
        // gateways without packages.
        this.packages = new ArrayList<Package>();
    }

    public static Gateway fromJson(JSONObject jsonObject) {
        Gateway gateway = new Gateway();
        try {
            gateway.name = jsonObject.getString("name");
            // The description is not read from JSON; it is a fixed prefix followed by the
            // "gateway" value.
            gateway.description = "Click to buy via " + jsonObject.getString("gateway");
            gateway.logo = jsonObject.getString("logo");
            gateway.redirectUrl = jsonObject.getString("redirect_url");
            gateway.hasPackages = jsonObject.has("packages");
            // channel may come either as a string or as a number
            try {
                gateway.channel = jsonObject.getString("channel");
            } catch (Exception e) {
                // Runs only when the string read throws. If the int read throws too, its
                // JSONException leaves this catch and reaches the outer handler.
                gateway.channel = Integer.toString(jsonObject.getInt("channel"));
            }

            if (gateway.hasPackages) {
                JSONArray jsonArray = jsonObject.getJSONArray("packages");
                // the cheapest package is the reference for discounts and savings
                Package cheapestPackage = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    Package pack = Package.fromJSONObject(jsonArray.getJSONObject(i));
                    gateway.packages.add(pack);

                    if (null == cheapestPackage) {
                        cheapestPackage = pack;
                        continue;
                    }

                    // Amounts are stored as strings and parsed here as floats. The strict
                    // less-than keeps the earliest package when real amounts tie.
                    Float realFlt = Float.valueOf(pack.getRealAmount());
                    Float cheapestRealFlt = Float.valueOf(cheapestPackage.getRealAmount());
                    if (realFlt < cheapestRealFlt) {
                        cheapestPackage = pack;
                    }
                }

                for (Package pack : gateway.packages) {
                    if (pack.getShowDiscountStatus() == Package.DiscountStatus.DISABLED) {
                        continue;
                    }

                    Float realFlt = Float.valueOf(pack.getRealAmount());
                    Float virtualFlt = Float.valueOf(pack.getVirtualAmount());

                    if (pack.getShowDiscountStatus() == Package.DiscountStatus.SHOW_DISCOUNT) {
                        Float cheapestVirtualFlt = Float.valueOf(cheapestPackage.getVirtualAmount());
                        Float cheapestRealFlt = Float.valueOf(cheapestPackage.getRealAmount());
                        // Compares price per virtual unit with the cheapest package. Example: pack
                        // real 10 and virtual 1200, cheapest real 1 and virtual 100, gives 1 -
                        // 1000/1200 = 0.1667, which rounds to "17". The cheapest package itself
                        // gets "0".
                        float off = 1.0f - ((realFlt * cheapestVirtualFlt) / (cheapestRealFlt * virtualFlt));
                        int discount = Math.round(off * 100);

                        pack.setDiscount(String.valueOf(discount));
                    } else if (pack.getShowDiscountStatus() == Package.DiscountStatus.SHOW_SAVINGS) {
                        Float cheapestVirtualFlt = Float.valueOf(cheapestPackage.getVirtualAmount());
                        Float cheapestRealFlt = Float.valueOf(cheapestPackage.getRealAmount());

                        // The virtual amount priced at the cheapest rate, minus the real price.
                        // Example: 1200 * 1 / 100 - 10 = 2. The float result is widened to a
                        // double before it enters BigDecimal.
                        BigDecimal savings = new BigDecimal(virtualFlt * cheapestRealFlt / cheapestVirtualFlt - realFlt);
                        // Only savings strictly above 0.01 are shown. Anything smaller, including
                        // the cheapest package's own 0, switches the package's label off.
                        if (savings.compareTo(BigDecimal.valueOf(0.01)) == 1) {
                            // Rounds the binary float value to cents, then drops trailing zeros:
                            // 2.00 becomes "2" and 1.50 becomes "1.5".
                            savings = savings.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
                            pack.setSavings(savings.toPlainString());
                        } else {
                            pack.setShowDiscountStatus(Package.DiscountStatus.DISABLED);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Fields read before the missing key keep their values; later fields stay null, and
            // packages may be only partly added.
            PLog.e("Cannot construct Gateway from JSON, will return an empty Gateway: " + jsonObject.toString());
        }
        return gateway;
    }

    @Override
    public String toString() {
        return "Gateway{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", logo='" + logo + '\'' +
                ", redirectUrl='" + redirectUrl + '\'' +
                ", hasPackages=" + hasPackages +
                ", channel=" + channel +
                ", packages=" + packages +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public Boolean getHasPackages() {
        return hasPackages;
    }

    public String getChannel() {
        return channel;
    }

    public ArrayList<Package> getPackages() {
        return packages;
    }
}
