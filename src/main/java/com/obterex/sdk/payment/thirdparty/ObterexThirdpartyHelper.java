package com.obterex.sdk.payment.thirdparty;

import android.graphics.Typeface;
import android.os.Handler;

import com.obterex.sdk.payment.BasePaymentHelper;
import com.obterex.sdk.payment.thirdparty.util.OrderContext;
import com.obterex.sdk.payment.thirdparty.util.PLog;
import com.obterex.sdk.payment.thirdparty.util.ThemeContext;
import com.obterex.sdk.payment.thirdparty.views.WindowManager;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LocalStorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main entrance class of the payment helper.
 * <p/>
 * How to use:
 * <p/>
 * 1. Add FPSDK's helper configuration to the FPSDK. 2. Call "initialize" to initialize FPSDK. 3. Call
 * "setDelegate" in your code to set a delegate for the helper hence to get callback when there's a successful
 * payment.
 */
public class ObterexThirdpartyHelper extends BasePaymentHelper {

    /**
     * The delegate to get the callback when a successful purchase finishes.
     */
    public interface Delegate {

        /**
         * Called after a purchase finishes, with the through cargo given to show().
         */
        public void onPurchaseFinished(String throughCargo);

        /**
         * Called once, shortly after the first delegate is set, if a through cargo was found in
         * local storage.
         */
        public void onPendingPurchaseFound(String throughCargo);

    }

    /**
     * The instance of the class.
     */
    private static final ObterexThirdpartyHelper instance = new ObterexThirdpartyHelper();

    /**
     * Get the instance of the class.
     * 
     * @return The instance of the class.
     */
    public static ObterexThirdpartyHelper getInstance() {
        // Created eagerly when the class loads; every caller shares this one instance and its
        // delegate.
        return instance;
    }

    /**
     * The delegate for the callback.
     */
    private Delegate delegate = null;

    /**
     * The id of the payment application.
     */
    private String paymentAppId = "";

    /**
     * The URL of the payment server.
     */
    private String paymentServerUrl = "";

    /**
     * The private constructor.
     */
    private ObterexThirdpartyHelper() {
    }

    @Override
    public void initialize(JSONObject helperConfig) throws Exception {
        PLog.i(PLog.onInitializing);
        // The flag is set before the config is parsed, so it stays true even when a key is
        // missing; show() then stops at the empty app id or server URL check instead.
        helperInitialized = true;
        try {
            paymentAppId = helperConfig.getString("payment_app_id");
            paymentServerUrl = helperConfig.getString("payment_server_url");
            // Stored only after both keys were read; if either is missing, the base config is left
            // unchanged.
            super.helperConfig = helperConfig;
            PLog.i(PLog.onInitialized);

        } catch (JSONException e) {
            // Values read before the failing key are kept; for example, if the server URL is
            // missing, the app id is already set and the URL stays empty.
            PLog.e(PLog.initialError);
        }
    }

    /**
     * Do the callback for the delegate.
     * 
     * @param throughCargo
     *            The through cargo.
     */
    public void doPurchaseFinished(String throughCargo) {
        // With no delegate set, the result is dropped without being reported.
        if (delegate != null) {
            delegate.onPurchaseFinished(throughCargo);
        }
    }

    /**
     * Report a pending purchase to the delegate.
     * 
     * @param throughCargo
     *            The through cargo.
     */
    public void doPendingPurchaseFound(String throughCargo) {
        // With no delegate set, the pending cargo is dropped; it was already wiped from local
        // storage.
        if (delegate != null) {
            delegate.onPendingPurchaseFound(throughCargo);
        }
    }

    /**
     * Set the {@link Delegate}.
     * 
     * @param delegate
     *            The {@link Delegate}.
     */
    public ObterexThirdpartyHelper setDelegate(Delegate delegate) {
        if (delegate == null) {
            PLog.e(PLog.nullDelegateNotAllowed);
            return this;
        }
        // A delegate can only be set after initialize() has been called.
        if (!helperInitialized) {
            PLog.e(PLog.notInitializedNoSetDelegate);
            return this;
        }
        // The first delegate cannot be replaced; later calls only log an error.
        if (this.delegate != null) {
            PLog.e(PLog.delegateAlreadySet);
            return this;
        }
        this.delegate = delegate;
        // Runs only on the first accepted delegate, because later calls return early, so a stored
        // through cargo is checked once per helper lifetime.
        checkPendingDelegate();
        PLog.v(PLog.delegateDone);
        return this;
    }

    /**
     * Set the layout for the loading progress dialog.
     * 
     * @param layoutResId
     *            The id of the layout.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setLoadingLayout(int layoutResId) {
        // The theme setters do not check initialization, so they can be called before
        // initialize().
        ThemeContext.getInstance().setLoadingWindowLayout(layoutResId);
        return this;
    }

    /**
     * Set the background of the loading window.
     * 
     * @param resId
     *            The resource id of the image/drawable.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setLoadingBackground(int resId) {
        ThemeContext.getInstance().setLoadingWindowBackgroundResource(resId);
        return this;
    }

    /**
     * Set the background of the payment window.
     * 
     * @param resId
     *            The resource id of the image/drawable.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentBackground(int resId) {
        ThemeContext.getInstance().setPaymentWindowBackgroundResource(resId);
        return this;
    }

    /**
     * Set the resource id of the close button.
     * 
     * @param resId
     *            The resource id of the image/drawable.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentCloseBtn(int resId) {
        ThemeContext.getInstance().setPaymentWindowCloseBtnResource(resId);
        return this;
    }

    /**
     * Set the resource id of the back button.
     * 
     * @param resId
     *            The resource id of the image/drawable.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentBackBtn(int resId) {
        ThemeContext.getInstance().setPaymentWindowBackBtnResource(resId);
        return this;
    }

    /**
     * Set the title's color of the payment window.
     * 
     * @param color
     *            The title's color of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentTitleColor(int color) {
        ThemeContext.getInstance().setPaymentWindowTitleColor(color);
        return this;
    }

    /**
     * Set the subtitle's color of the payment window.
     * 
     * @param color
     *            The subtitle's color of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleColor(int color) {
        ThemeContext.getInstance().setPaymentWindowSubtitleColor(color);
        return this;
    }

    /**
     * Set the special item's color of the payment window.
     * 
     * @param color
     *            The special item's color of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSpecialColor(int color) {
        ThemeContext.getInstance().setPaymentWindowSpecialColor(color);
        return this;
    }

    /**
     * Set the resource id of the default PaymentGateway icon.
     * 
     * @param resId
     *            The resource id of the default PaymentGateway icon.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setDefaultPaymentGatewayIcon(int resId) {
        ThemeContext.getInstance().setPaymentWindowDefaultGatewayIcon(resId);
        return this;
    }

    /**
     * Set the resource id of the default PaymentProduct icon.
     * 
     * @param resId
     *            The resource id of the default PaymentProduct icon.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setDefaultPaymentProductIcon(int resId) {
        ThemeContext.getInstance().setPaymentWindowDefaultPackageIcon(resId);
        return this;
    }

    /**
     * Set the typeface of the title's font of the payment window.
     * 
     * @param typeface
     *            The title's typeface of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentTitleFontTypeface(Typeface typeface) {
        ThemeContext.getInstance().setPaymentWindowTitleFontTypeface(typeface);
        return this;
    }

    /**
     * Set the typeface of the subtitle's font of the payment window.
     * 
     * @param typeface
     *            The subtitle's typeface of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleFontTypeface(Typeface typeface) {
        ThemeContext.getInstance().setPaymentWindowSubtitleFontTypeface(typeface);
        return this;
    }

    /**
     * Set the special's typeface of the font of the payment window.
     * 
     * @param typeface
     *            The special item's typeface of the font of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSpecialFontTypeface(Typeface typeface) {
        ThemeContext.getInstance().setPaymentWindowSpecialFontTypeface(typeface);
        return this;
    }

    /**
     * Set the title's size of the payment window.
     * 
     * @param size
     *            The title's size of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentTitleFontSize(int size) {
        ThemeContext.getInstance().setPaymentWindowTitleFontSize(size);
        return this;
    }

    /**
     * Set the subtitle's size of the payment window.
     * 
     * @param size
     *            The subtitle's size of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSubtitleFontSize(int size) {
        ThemeContext.getInstance().setPaymentWindowSubtitleFontSize(size);
        return this;
    }

    /**
     * Set the special item's size of the payment window.
     * 
     * @param size
     *            The special item's size of the payment window.
     * @return The helper instance.
     */
    public ObterexThirdpartyHelper setPaymentSpecialFontSize(int size) {
        ThemeContext.getInstance().setPaymentWindowSpecialFontSize(size);
        return this;
    }

    /**
     * Show the payment window.
     * 
     * @param throughCargo
     *            The through cargo to be attached in the payment.
     */
    public void show(String throughCargo) {
        // Warning for unavailable environment.
        if (!helperInitialized) {
            PLog.e(PLog.notInitialized);
            return;
        }

        // Warning for unset config.
        if (paymentAppId.equals("") || paymentServerUrl.equals("")) {
            // Catches an initialize() call whose config lacked either key, since both fields start
            // as empty strings.
            PLog.e(PLog.initialError);
            return;
        }

        // Warning for null through-cargo.
        if (throughCargo == null) {
            // Only null is rejected; an empty through cargo is accepted.
            PLog.e(PLog.nullThroughCargoNotAllowed);
            return;
        }

        // Warning for not set delegate.
        if (delegate == null) {
            // A missing delegate only logs a warning. The window is still shown, but finish
            // callbacks are dropped until a delegate is set.
            PLog.w(PLog.delegateNotSet);
        }

        // Set the payment context: through cargo.
        OrderContext.getInstance().reset();
        // The order context is reset first, so nothing from a previous order carries into this
        // one.
        OrderContext.getInstance().setThroughCargo(throughCargo);
        // Show window.
        WindowManager.getInstance().showGateway();
    }

    /**
     * Check for a through cargo stored in local storage and, if one is found, report it to the delegate as a
     * pending purchase.
     */
    private void checkPendingDelegate() {
        // Get and wipe the tmp value.
        final String throughCargo = LocalStorageUtils.retrieve(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_through_cargo_tmp", null);
        // The stored value is wiped before the callback runs, so a found cargo is reported at most
        // once, even if the delegate call fails.
        LocalStorageUtils.wipe(ContextUtils.getCurrentActivity(), "fp__payment_thirdparty_through_cargo_tmp");

        // A null result means nothing is pending. The callback is posted with a 1 ms delay so it
        // runs on a later loop pass, after setDelegate() has returned. The handler uses the
        // calling thread's Looper, so setDelegate() must be called from a thread that has one.
        if (throughCargo != null) {
            PLog.w(PLog.foundPendingOrder);
            // Delay the callback.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    doPendingPurchaseFound(throughCargo);
                }
            }, 1);
        }

    }

    /**
     * Get the payment application id.
     * 
     * @return The payment application id.
     */
    public String getPaymentAppId() {
        return paymentAppId;
    }

    /**
     * Get the payment server url.
     * 
     * @return The payment server url.
     */
    public String getPaymentServerUrl() {
        return paymentServerUrl;
    }

    @Override
    public void onResume() {
        WindowManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        WindowManager.getInstance().onPause();
    }

    @Override
    public boolean canMakePurchases() {
        // Always true; this helper does not check whether purchases are available.
        return true;
    }

    public String getApiVersion() {
        return "1.0";
    }
}
