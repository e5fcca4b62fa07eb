/*
 * Holds one purchasable package parsed from JSON: its amounts, names and icon, plus a discount
 * display mode. Gateway.fromJson compares packages with each other and then fills in discount or
 * savings, or switches the mode off. PackageListAdapter reads these values to build its rows.
 * Amounts stay as strings; only Gateway parses them as floats.
 */
package com.obterex.sdk.payment.thirdparty.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Package {

    /**
     * Decides which label a row shows: none, a percentage off, or an amount saved.
     */
    public static enum DiscountStatus {
        DISABLED,
        SHOW_DISCOUNT,
        SHOW_SAVINGS
    }

    private Integer id;

    /**
     * Read from the "real" key and formatted by Gateway as a float, so it must be numeric text.
     */
    private String realAmount;

    private String virtualAmount;

    private String productId;

    /**
     * Read from the "virtual" key, not from a key called name.
     */
    private String name;

    private String currency;

    private Boolean featured;

    /**
     * Defaults to empty so that the adapter's equals check has a value when parsing stops before
     * "icon_url".
     */
    private String imageUrl = "";

    /**
     * Stays DISABLED when parsing fails before the flag is read.
     */
    private DiscountStatus showDiscountStatus = DiscountStatus.DISABLED;

    /**
     * Percentage as text, set only by Gateway.fromJson when the mode is SHOW_DISCOUNT; otherwise
     * null.
     */
    private String discount;

    /**
     * Amount as text, set only by Gateway.fromJson when savings exceed 0.01.
     */
    private String savings;

    public static Package fromJSONObject(JSONObject jsonObject) {
        Package pac = new Package();
        try {
            pac.id = jsonObject.getInt("id");
            pac.realAmount = jsonObject.getString("real");
            pac.virtualAmount = jsonObject.getString("virtual_amount");
            pac.productId = jsonObject.getString("product_id");
            pac.name = jsonObject.getString("virtual");
            pac.currency = jsonObject.getString("currency");
            pac.featured = jsonObject.getBoolean("featured");
            pac.imageUrl = jsonObject.getString("icon_url");

            Integer showDiscountFlag = jsonObject.getInt("show_discount_status");
            // Flag 1 maps to SHOW_DISCOUNT, 2 to SHOW_SAVINGS, and any other number, such as 0 or
            // 3, to DISABLED.
            if (showDiscountFlag == 1) {
                pac.showDiscountStatus = DiscountStatus.SHOW_DISCOUNT;
            } else if (showDiscountFlag == 2) {
                pac.showDiscountStatus = DiscountStatus.SHOW_SAVINGS;
            } else {
                pac.showDiscountStatus = DiscountStatus.DISABLED;
            }
        } catch (JSONException e) {
            // Fields read before the missing key keep their values, and the rest keep their
            // defaults.
            PLog.e("Cannot construct package from JSON, will return an empty package: " + jsonObject.toString());
        }
        return pac;
    }

    @Override
    public String toString() {
        return "Package{" +
                "id=" + id +
                ", realAmount='" + realAmount + '\'' +
                ", virtualAmount='" + virtualAmount + '\'' +
                ", productId='" + productId + '\'' +
                ", name='" + name + '\'' +
                ", currency='" + currency + '\'' +
                ", featured=" + featured +
                ", imageUrl='" + imageUrl + '\'' +
                ", showDiscountStatus='" + showDiscountStatus + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public String getVirtualAmount() {
        return virtualAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setShowDiscountStatus(DiscountStatus showDiscountStatus) {
        this.showDiscountStatus = showDiscountStatus;
    }

    public DiscountStatus getShowDiscountStatus() {
        return showDiscountStatus;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getSavings() {
        return savings;
    }
}
