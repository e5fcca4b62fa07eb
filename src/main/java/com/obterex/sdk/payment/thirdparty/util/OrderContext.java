/*
 * Holds the order being assembled, one at a time and process-wide: the chosen gateway, the chosen
 * package and an opaque cargo string. Callers set the gateway, set the package when the gateway
 * has packages, and optionally set the cargo. getRedirectUrl or getOrderName then build the
 * payment URL or display name from that state. reset clears everything for the next order.
 */
package com.obterex.sdk.payment.thirdparty.util;

import android.net.Uri;

import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

public class OrderContext {

    private Gateway gateway;

    private Package selectedPackage;

    private String throughCargo;

    //////////////////////////
    // Singleton Pattern
    //////////////////////////
    protected OrderContext() {
        gateway = null;
        selectedPackage = null;
        throughCargo = null;
    }
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static OrderContext instance = new OrderContext();
    public static OrderContext getInstance() {
        return instance;
    }
    ///////////////////////////////


    public void reset() {
        gateway = null;
        selectedPackage = null;
        throughCargo = null;
    }

    public void setGateway(Gateway gw) {
        gateway = gw;
    }

    public void setaPackage(Package pack) {
        selectedPackage = pack;
    }

    public void setThroughCargo(String cargo) {
        throughCargo = cargo;
    }

    /**
     * An order is valid with a gateway alone when the gateway has no packages; otherwise a package
     * must also be selected.
     */
    Boolean isValidOrder() {
        if (null == gateway) {
            return false;
        }

        if (gateway.getHasPackages() && null == selectedPackage) {
            return false;
        }

        return true;
    }

    /**
     * Reads gateway, and selectedPackage for package gateways, without calling isValidOrder, so
     * both must already be set. Example: "Gold(9.99USD) - Card".
     */
    public String getOrderName() {
        if (!gateway.getHasPackages()) {
            return gateway.getName() + " - " + ContextUtils.getCurrentActivity().getResources().getString(ResourceUtils.getStringId(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_obterex_payment"));
        }

        return selectedPackage.getName() + "(" + selectedPackage.getRealAmount() + selectedPackage.getCurrency() + ") - " + gateway.getName();
    }

    public String getRedirectUrl() {
        // An incomplete order yields an empty string plus an error log, which in non-production
        // builds also shows a toast.
        if (!isValidOrder()) {
            PLog.e("Order info is incomplete, we're unable to get redirect URL: " + String.valueOf(gateway));
            return "";
        }

        // Parameters are appended to any query the gateway URL already has. Example result:
        // "...?appid=A&uid=U&channel=3&through_cargo=&package_id=5&product_id=p1&dsp=Gold".
        Uri.Builder builder = Uri.parse(gateway.getRedirectUrl()).buildUpon();

        // Appid
        builder.appendQueryParameter("appid", ObterexThirdpartyHelper.getInstance().getPaymentAppId());

        // UID
        builder.appendQueryParameter("uid", ContextUtils.getCurrentUser().getUid());

        // channel
        builder.appendQueryParameter("channel", gateway.getChannel());

        // cargo
        builder.appendQueryParameter("through_cargo", throughCargo != null ? throughCargo : "");

        // Package parameters are added only for gateways with packages, which isValidOrder has
        // already required to have a selection.
        if (gateway.getHasPackages()) {
            // package id
            builder.appendQueryParameter("package_id", selectedPackage.getId().toString());

            // product id
            builder.appendQueryParameter("product_id", selectedPackage.getProductId());

            // package name
            builder.appendQueryParameter("dsp", selectedPackage.getName());
        }

        return builder.toString();
    }


    public String getThroughCargo() {
        return throughCargo;
    }
}
