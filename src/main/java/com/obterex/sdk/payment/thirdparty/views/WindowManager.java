/*
 * A singleton keeps at most one gateway popup open at a time in a static field. It also starts the
 * web payment activity after saving the order cargo under a storage key that WebviewWindow wipes.
 */
package com.obterex.sdk.payment.thirdparty.views;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

public class WindowManager {

    private static final WindowManager instance = new WindowManager() ;
    public static WindowManager getInstance() {
        return instance;
    }

    private static GatewayWindow gatewayWindow = null;

    /**
     * Any existing popup is dismissed first. A new GatewayWindow is then shown centred over the
     * current activity's content view.
     */
    public void showGateway() {
        if (null != gatewayWindow) {
            gatewayWindow.dismiss();
        }
        gatewayWindow = null;
        gatewayWindow = new GatewayWindow();
        gatewayWindow.showAtLocation((View) ContextUtils.getCurrentActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    /**
     * The cargo is saved before the activity starts, so it is already stored while WebviewWindow
     * runs.
     */
    public void showWebframe() {
        LocalStorageUtils.save(ContextUtils.getCurrentActivity(),
                "fp__payment_thirdparty_through_cargo_tmp", OrderContext.getInstance().getThroughCargo());
        Intent intent = new Intent(ContextUtils.getCurrentActivity(), WebviewWindow.class);
        ContextUtils.getCurrentActivity().startActivity(intent);
    }

    public void onResume() {
    }

    /**
     * The popup is dismissed and cleared so that a later showGateway starts a new one.
     */
    public void onPause() {
        if (null != gatewayWindow) {
            gatewayWindow.dismiss();
            gatewayWindow = null;
        }

    }
}
