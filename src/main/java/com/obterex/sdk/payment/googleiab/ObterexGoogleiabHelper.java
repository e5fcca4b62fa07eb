/*
 * Connects the payment layer to Google Play Billing. A single shared instance checks the network
 * and Play services, builds a BillingClient and connects it on a worker thread. It then loads
 * product details for both in-app and subscription types and reposts any unfinished purchases it
 * finds. A purchase starts in buy, which stores the pass-through cargo in a local database keyed
 * by SKU and launches the billing flow; Play returns the result to onPurchasesUpdated. Each
 * purchase is then posted to the payment server. On a server status of 1 the local cargo row is
 * deleted and the purchase is consumed or acknowledged before the delegate hears of success.
 * initialize must run before startHelper, and a delegate must be available when startHelper runs.
 */
package com.obterex.sdk.payment.googleiab;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.wellaza.sdk.ddvolley.Response;
import com.wellaza.sdk.ddvolley.VolleyError;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.PayThroughCargo;
import com.obterex.sdk.dynamicproxy.ApiAnnotation;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.payment.BasePaymentHelper;
import com.obterex.sdk.payment.ObterexPayment;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.ReflectionUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.obterex.sdk.utils.SystemUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as the billing client's PurchasesUpdatedListener, so Play delivers every
 * purchase result back to onPurchasesUpdated on this same instance.
 */
public class ObterexGoogleiabHelper extends BasePaymentHelper implements PurchasesUpdatedListener {

    private static final String LOG_TAG = ObterexGoogleiabHelper.class.getSimpleName();
    /**
     * Number of server posts allowed per purchase; sendRequest compares the stored attempt count
     * to it by equality and gives up when they match.
     */
    private static final int RESEND_TIME = 3;
    /**
     * Static and shared by every method. It is created in createBillingClient and cleared in
     * onDestroy, and most entry points check it for null and readiness before using it.
     */
    private static BillingClient billingClient;
    /**
     * Cargo from the most recent successful buy call. It is the fallback when a stored cargo row
     * has none, and it is included in error payloads.
     */
    private static String throughCargo = null;
    private static final ObterexGoogleiabHelper instance = new ObterexGoogleiabHelper();
    private ObterexPayment.Delegate delegate;
    /**
     * Set to true after a billing setup that returns OK, and back to false in onDestroy. While it
     * is false, buy rejects purchases and canMakePurchases reports false.
     */
    private boolean helperStarted;
    private String paymentAppId;
    private String paymentServerUrl;
    /**
     * Product IDs passed to startHelper. The same list is queried once as INAPP and once as SUBS.
     */
    private List<String> mProductIdsFormGame = null;
    /**
     * SKUs the game marks as non-consumable. consumePurchase acknowledges these instead of
     * consuming them, and onCheckOnGoingSubscriptOrders uses whether the list is null to decide
     * whether to scan in-app purchases as well.
     */
    private List<String> mNonConsumpProductIdsFormGame = null;
    /**
     * Maps SKU to details from both queries. buy requires the product to be present here,
     * sendRequest reads price and currency from it, and consumePurchase reads the product type.
     */
    private HashMap<String, SkuDetails> skuDetails;
    /**
     * Raw JSON of every returned details entry. It is recreated on each requestSKUDetails run and
     * handed to onInitializeSuccess.
     */
    private JSONArray mProductDetails = null;
    /**
     * Product ID of the last buy that passed its checks; it is used in the error payloads of
     * purchase-update and consume failures.
     */
    private String mBuyProductid = null;
    /**
     * Purchases reported by onPurchasesUpdated, keyed by purchase token. An entry is removed once
     * its consume or acknowledge succeeds.
     */
    private HashMap<String, Purchase> purchaseingList;
    /**
     * Accepted currency codes from the config. When the list is set, the currency of the first
     * item in each details response is checked against it.
     */
    ArrayList<String> currencyWhiteList = null;
    /**
     * Raw config entries of the form uid=sku. For the matching user, those SKUs are consumed even
     * when they are listed as non-consumable, and acknowledged copies are reposted instead of
     * being reported as owned.
     */
    ArrayList<String> testNonConsumeCannelList = null;
    /**
     * Config flag; when true, each successful consume or acknowledge also logs the price through a
     * helper class loaded by reflection.
     */
    private boolean isFacebookPurchase = false;
    /**
     * When true, startHelper asks Play services to resolve an unavailable state, and
     * popGoogleServiceUnableError shows the resolution dialog for user-resolvable codes.
     */
    private boolean isTryingStartGoogleService = false;//谷歌服务不可用时，是否尝试弹框让用户去升级

    /**
     * Server ID from the last buy. It is stored in cargo rows and sent as appservid when the
     * stored row has none.
     */
    private String requestServerId = null;

    /**
     * Starts true and becomes false once a details response has a currency outside the whitelist.
     * Nothing here sets it back, and while it is false buy rejects every purchase with
     * UnsuccessfulPaymentCurrencyUnAvailable.
     */
    private boolean isInValideCount = true;

    /**
     * Coordinates the report of onCheckOnGoingSubscriptOrders. It starts at 1 when only
     * subscriptions are scanned and at 0 when both types are scanned. A scan that does not report
     * increments it, and a check scan reports once it is above zero; with a start of 0, the first
     * finishing scan moves it to 1.
     */
    private AtomicInteger mAtomicInteger;
    /**
     * Counts successful details responses: INAPP OK gives 1, then SUBS OK gives 2, which fires
     * onInitializeSuccess and swaps in a fresh counter at 0 so a later startHelper needs two more
     * successes.
     */
    private AtomicInteger atomicIntegerInit = new AtomicInteger(0);//控制初始化后两次都获得sku detail的结果，保持原有逻辑
    public static ObterexGoogleiabHelper getInstance() {
        return instance;
    }

    @Override
    public synchronized void initialize(JSONObject jsonObject) throws Exception {
        // Both keys are required; getString throws JSONException when a key is missing, which
        // leaves initialize before helperInitialized is set.
        paymentAppId = jsonObject.getString("payment_app_id");
        paymentServerUrl = jsonObject.getString("payment_server_url");
        String finalPaymentServerUrlBackUp = null;

        // An absent or empty array leaves the whitelist null, which turns off the currency check
        // in requestDetailFromType.
        if (jsonObject.has("currency_white_list")) {
            JSONArray currencyWhiteListArray = jsonObject.getJSONArray("currency_white_list");
            if (null != currencyWhiteListArray && currencyWhiteListArray.length() > 0) {
                currencyWhiteList = new ArrayList<>(currencyWhiteListArray.length());
                for (int i = 0; i < currencyWhiteListArray.length(); i++) {
                    currencyWhiteList.add(currencyWhiteListArray.getString(i));
                }
            }
        }
        if (jsonObject.has("is_trying_start_googleservice")) {
            isTryingStartGoogleService = jsonObject.getBoolean("is_trying_start_googleservice");
        }
        // Entries are stored unparsed; isTestNonConsumpCancelProduct splits them into user ID and
        // SKU on each lookup.
        if (jsonObject.has("test_nonconsume_cannel")) {
            JSONArray testNonConsumeCannelArray = jsonObject.getJSONArray("test_nonconsume_cannel");
            testNonConsumeCannelList = new ArrayList<>();
            for (int i = 0; i < testNonConsumeCannelArray.length(); i++) {
                String finalTestNonConsumeCannel = testNonConsumeCannelArray.getString(i);
                testNonConsumeCannelList.add(finalTestNonConsumeCannel);
            }
        }
        if (jsonObject.has("payment_server_url_backup")) {
            finalPaymentServerUrlBackUp = jsonObject.getString("payment_server_url_backup");
        }
        if (jsonObject.has("send_facebook_purchase")) {
            isFacebookPurchase = jsonObject.getBoolean("send_facebook_purchase");
        }
        if (!TextUtils.isEmpty(RuntimeConstantsUtils.getConfigEndpointBackup())) {
            String[] split = paymentServerUrl.split("/");
            if (split.length > 0) {
                final String finalPaymentServerUrlBackUp1 = finalPaymentServerUrlBackUp;
                SystemUtil.ping(new SystemUtil.pingCallBack() {
                    @Override
                    public void connect(boolean isConnected) {
                        if (!isConnected) {
                            paymentServerUrl = finalPaymentServerUrlBackUp1;
                        }
                    }
                }, split[2]);
            }
        }
        // Set only after every key has been parsed, so any earlier JSONException leaves the helper
        // marked as not initialized.
        helperInitialized = true;
    }

    @Override
    public boolean canMakePurchases() {
        // Reports readiness as helperStarted, which only a successful billing setup makes true.
        return helperStarted;
    }


    /**
     * 1.检查网络-是否连网
     * 2.检查googleService版本
     * 3.连接GooglePlay结算服务
     * 4.查询商品详情，并补发未完成的订单
     */
    @Deprecated
    public void startHelper() {
        // Passes a null product list, so once the connection succeeds requestSKUDetails reports
        // GoogleBillingProductListIsNullFormGame.
        startHelper(null);
    }


    @ApiAnnotation(clazz = "ObterexGoogleiabHelper")
    public void startHelper(List<String> productIds) {
        // Stored before any check; requestSKUDetails later reads it from a worker thread.
        mProductIdsFormGame = productIds;

        final Activity activity = ContextUtils.getCurrentActivity();
        // The delegate is fetched lazily from the payment singleton; once found it is kept for all
        // later callbacks.
        if (delegate == null) {
            delegate = ObterexPayment.getInstance().getDelegate();
        }
        if (delegate == null) {
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "please call buy function before，set delegate by ObterexPayment.getInstance().setDelegate(this);");
            throw new IllegalArgumentException("please call buy function before，set delegate by ObterexPayment.getInstance().setDelegate(this);");
        }
        // Without a network the client is never built, and the delegate gets
        // GoogleIabConnectionFailed.
        if (!SystemUtil.isNetworkConnected()) {
            delegate.onInitializeError(ObterexError.GoogleIabConnectionFailed);
            return;
        }
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int googleServiceAvailableStatus = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        // When Play services are not usable and the config allows it, the UI thread asks Play
        // services to fix themselves. Success goes on to create the billing client; failure
        // reports through popGoogleServiceUnableError.
        if (googleApiAvailability.isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
            if (isTryingStartGoogleService) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        googleApiAvailability.makeGooglePlayServicesAvailable(activity).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "makeGooglePlayServicesAvailable success");
                                    createBillingClient(activity);
                                } else {
                                    Exception exception = task.getException();
                                    LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "makeGooglePlayServicesAvailable Failure :" + (exception != null ? task.getException().getMessage() : "null"));
                                    popGoogleServiceUnableError(activity, googleApiAvailability, googleServiceAvailableStatus);
                                }
                            }
                        });
                    }
                });
            }
            popGoogleServiceUnableError(activity, googleApiAvailability, googleServiceAvailableStatus);
        } else {
            createBillingClient(activity);
        }
    }

    /**
     * Registers this instance as the purchase listener and enables pending purchases. It then
     * replaces the static client and connects it, so an earlier client reference is dropped.
     */
    private void createBillingClient(Activity activity) {
        // GooglePlay客户端初始化
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        connectedGoogleService();
    }

    private void popGoogleServiceUnableError(Activity activity, GoogleApiAvailability googleApiAvailability, int googleServiceAvailableStatus) {
        // DeviceUnSupportGoogleService is the default. It becomes
        // GoogleServiceUnavailableToPurchase, and the Play services resolution dialog is shown,
        // only when the resolution flag is set and the status is user-resolvable.
        ObterexError error = ObterexError.DeviceUnSupportGoogleService;
        if (isTryingStartGoogleService && googleApiAvailability.isUserResolvableError(googleServiceAvailableStatus)) {
            Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, googleServiceAvailableStatus, 2404/*REQUEST_CODE_RECOVER_PLAY_SERVICES*/);
            errorDialog.show();
            error = ObterexError.GoogleServiceUnavailableToPurchase;
        }
        delegate.onInitializeError(error);
        LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "google service is not availability:" + error.toJsonString());
    }

    @ApiAnnotation(clazz = "ObterexGoogleiabHelper")
    public void setNonConsumpProductIds(List<String> NonConsumpProductIds) {
        if (null != mNonConsumpProductIdsFormGame) {
            mNonConsumpProductIdsFormGame.clear();
            mNonConsumpProductIdsFormGame = null;
        }
        mNonConsumpProductIdsFormGame = NonConsumpProductIds;
    }

    /**
     * Exact, case-sensitive match; a null or empty list makes every SKU consumable.
     */
    private boolean isNonConsumpProduct(String productid) {
        if (null != mNonConsumpProductIdsFormGame && mNonConsumpProductIdsFormGame.size() > 0) {
            for (String nonconsumePro : mNonConsumpProductIdsFormGame) {
                if (nonconsumePro.equals(productid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each entry is split on "=": "u42=coins_100" matches only when the current user ID is "u42"
     * and the SKU is "coins_100".
     */
    private boolean isTestNonConsumpCancelProduct(String sku) {
        if (null != testNonConsumeCannelList && testNonConsumeCannelList.size() > 0) {
            String uid = ContextUtils.getCurrentUser().getUid();
            for (String testItem : testNonConsumeCannelList) {
                String[] pores = testItem.split("=");
                if (pores[0].equals(uid)) {
                    if (pores[1].equals(sku)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * If the client is already connected, details are fetched directly and helperStarted is left
     * as it was. Otherwise the connection is started on a new thread. OK leads to fetching
     * details, other codes become mapped errors on the UI thread, and a later disconnect is
     * reported; no reconnect is attempted here.
     */
    private void connectedGoogleService() {
        if (billingClient == null) {
            delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "[acme error] google iab connect error:billingClient is null");
            return;
        }
        if (billingClient.isReady()) {
            requestSKUDetails();
        } else {
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                final int googleServiceErrorCode = billingResult.getResponseCode();
                                if (googleServiceErrorCode == BillingClient.BillingResponseCode.OK) {
                                    // requestSKUDetails starts its own thread, so helperStarted
                                    // becomes true before the details arrive; until they do, buy
                                    // still fails on an empty details map.
                                    requestSKUDetails();
                                    helperStarted = true;
                                } else {
                                    Activity activity = ContextUtils.getCurrentActivity();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Codes other than the four handled below keep a
                                            // generic error built from this message; every variant
                                            // carries the message, with the debug text and the
                                            // code, as its extra.
                                            String errorMsg = String.format("google service connection failed:%s (%d)", billingResult.getDebugMessage(), googleServiceErrorCode);
                                            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, errorMsg);
                                            ObterexError error = ObterexError.createNewError(errorMsg);
                                            switch (googleServiceErrorCode) {
                                                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                                    error = ObterexError.GoogleBillingUnavailableOnDevice;
                                                    break;
                                                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                                                    error = ObterexError.GoogleServiceUnavailableToPurchase;
                                                    break;
                                                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                                    error = ObterexError.GoogleBillingServiceDisConnect;
                                                    break;
                                                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                                    error = ObterexError.GoogleBillingServiceTimeOut;
                                                    break;
                                            }
                                            error.setExtra(errorMsg);
                                            delegate.onInitializeError(error);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                                Activity activity = ContextUtils.getCurrentActivity();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ObterexError googleServiceError = ObterexError.GoogleBillingServiceDisConnect;
                                        LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, googleServiceError.toJsonString());
                                        delegate.onInitializeError(googleServiceError);
                                    }
                                });
                            }
                        });
                    }
                }
                ).start();
            } catch (Exception e) {
                // Catches only failures in creating or starting the thread; exceptions inside the
                // connection listener happen on that thread and are not caught here.
                LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, "[acme error] google iab connect error:" + e.getMessage());
                delegate.onInitializeError(ObterexError.GoogleIabConnectionFailed);
            }
        }

    }

    private void requestSKUDetails() {
        final ObterexError emptyProductListError = ObterexError.GoogleBillingProductListIsNullFormGame;
        // Checks run in a fixed order: an empty game product list comes first, then a missing or
        // unready client; either one reports onInitializeError and starts no query.
        if (null == mProductIdsFormGame || mProductIdsFormGame.size() <= 0) {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, emptyProductListError.toJsonString());
            delegate.onInitializeError(emptyProductListError);
        } else if (billingClient == null || !billingClient.isReady()) {
            ObterexError googleServiceError = ObterexError.GoogleBillingClientIsNull;
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, googleServiceError.toJsonString());
            delegate.onInitializeError(googleServiceError);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The JSON array is reset before both queries, because each successful
                    // response appends to it and onInitializeSuccess sends the combined array
                    // after the second one.
                    mProductDetails = new JSONArray();
                    requestDetailFromType(mProductIdsFormGame, BillingClient.SkuType.INAPP);
                    requestDetailFromType(mProductIdsFormGame, BillingClient.SkuType.SUBS);
                }
            }).start();
        }
    }

    private void requestDetailFromType(List<String> skuList, String skuType) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(skuType);
        // The listener runs when the library answers; a non-OK code or a null list reports
        // InitGoogleIabFailed with the code and does not advance the success counter.
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    if (null == skuDetails) {
                        skuDetails = new HashMap<>();
                    }
                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("Retrieved %s products information, responseCode %d\n  count: %s", skuType.equals(BillingClient.SkuType.INAPP) ? "in-app" : "subscription", responseCode, skuDetailsList.size()));
                    // Only the first item's currency is checked in each response: with a whitelist
                    // of "USD" and a first item in "EUR", the flag turns false and every later buy
                    // is rejected.
                    if (null != currencyWhiteList && currencyWhiteList.size() > 0) {
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            String currencyCode = skuDetailsList.get(0).getPriceCurrencyCode();
                            if (!currencyWhiteList.contains(currencyCode)) {
                                isInValideCount = false;
                            }
                        }
                    }
                    // The map is keyed by SKU, so a SKU returned by both types keeps the later
                    // response's entry, while the JSON array holds both.
                    for (SkuDetails item : skuDetailsList) {
                        skuDetails.put(item.getSku(), item);
                        try {
                            JSONObject itemJson = new JSONObject(item.getOriginalJson());
                            mProductDetails.put(itemJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, mProductDetails.toString());
                    if (atomicIntegerInit.incrementAndGet() >= 2) {//inapp && subs
                        delegate.onInitializeSuccess(mProductDetails);
                        atomicIntegerInit = null;
                        atomicIntegerInit = new AtomicInteger(0);
                    }
                    // Each successful response also scans that type's unfinished purchases with
                    // isFromCheck false, so purchases left unconsumed in earlier sessions are
                    // posted again.
                    checkOngoingPurchases(skuType, false);
                } else {
                    ObterexError errorModel = ObterexError.InitGoogleIabFailed;
                    errorModel.setExtra(String.format("request sdkDetails error,responseCode:%d", responseCode));
                    LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, errorModel.toJsonString());
                    delegate.onInitializeError(errorModel);
                }
            }
        });
    }

    /**
     * Accumulates the owned-items report across the scans of one check.
     * onCheckOnGoingSubscriptOrders sets it to null, and the first scan recreates it.
     */
    private JSONArray onGoingOrders = null;

    /**
     * isFromCheck separates a report the game asked for from the replay that runs at startup. When
     * the client is missing or not ready, the method does nothing and no callback fires.
     */
    private void checkOngoingPurchases(final String type, final boolean isFromCheck) {
        if (billingClient != null && billingClient.isReady()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Queries the purchases of one type synchronously, which is why it runs on a
                    // new worker thread.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(type);
                    if (null == onGoingOrders) {
                        onGoingOrders = new JSONArray();
                    }
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    if (purchasesList != null && purchasesList.size() > 0) {
                        // For subscriptions, only acknowledged purchases go into the report,
                        // tagged with product_type "sub" and their purchase time.
                        if (type.equals(BillingClient.SkuType.SUBS)) {
                            JSONObject item = new JSONObject();
                            for (Purchase purchase : purchasesList) {
                                if (purchase.isAcknowledged()) {
                                    try {
                                        item.put("product_id", purchase.getSku());
                                        item.put("create_ts", purchase.getPurchaseTime());
                                        item.put("product_type", "sub");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    onGoingOrders.put(item);
                                }
                            }
                            // With no non-consumable list set, a check scan whose counter is above
                            // zero reports subscriptions at once from this worker thread and skips
                            // the replay loop below.
                            if ((null == mNonConsumpProductIdsFormGame || mNonConsumpProductIdsFormGame.size() <= 0)
                                    && isFromCheck && null != mAtomicInteger && mAtomicInteger.get() > 0) {
                                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "onGoingOrders:" + onGoingOrders.toString());
                                delegate.onCheckOnGoingSubScriptOrder(onGoingOrders);
                                return;
                            }
                            // Otherwise the counter is incremented here, before the replay loop,
                            // so the test at the end of this same scan can already see it above
                            // zero.
                            if (null != mAtomicInteger) {
                                mAtomicInteger.incrementAndGet();
                            }
                        }
                        // A known in-app SKU that is acknowledged and not test-listed is reported
                        // as nonconsume; any other in-app purchase is posted again. Subscriptions
                        // and SKUs missing from the details map are posted again only when they
                        // are PURCHASED and not yet acknowledged.
                        for (Purchase purchase : purchasesList) {
                            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "UNFINISH SKU:" + purchase.toString());
                            String sku = purchase.getSku();
                            SkuDetails skuDetail = skuDetails.get(sku);
                            if (null != skuDetail && skuDetail.getType().equals(BillingClient.SkuType.INAPP)) {
                                if (purchase.isAcknowledged() && !isTestNonConsumpCancelProduct(sku)) {
                                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "UNCONSUME SKU:" + purchase.toString());
                                    try {
                                        JSONObject item = new JSONObject();
                                        item.put("product_id", purchase.getSku());
                                        item.put("create_ts", purchase.getPurchaseTime());
                                        item.put("product_type", "nonconsume");
                                        onGoingOrders.put(item);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    sendRequest(purchase, true);
                                }
                            } else {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                                    sendRequest(purchase, true);
                                }
                            }
                        }
                        // A check scan whose counter is above zero reports on the UI thread; any
                        // other scan only increments the counter for the next scan to see.
                        if (isFromCheck && null != mAtomicInteger && mAtomicInteger.get() > 0) {
                            Activity activity = ContextUtils.getCurrentActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "onGoingOrders:" + onGoingOrders.toString());
                                    delegate.onCheckOnGoingSubScriptOrder(onGoingOrders);
                                }
                            });

                        } else if (null != mAtomicInteger) {
                            mAtomicInteger.incrementAndGet();
                        }
                    } else {
                        // With no purchases, a check scan reports whatever has been collected so
                        // far, possibly an empty array, or else increments the counter.
                        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "NOT UNFINISH SKU");
                        if (isFromCheck && null != mAtomicInteger && mAtomicInteger.get() > 0) {
                            delegate.onCheckOnGoingSubScriptOrder(onGoingOrders);
                        } else {
                            if (null != mAtomicInteger) {
                                mAtomicInteger.incrementAndGet();
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // OK with purchases records each one and its cargo row, then posts it to the server with
        // consume enabled. USER_CANCELED becomes GoogleIabUserCanceled. Any other code becomes
        // GoogleIabFailedToBuy, naming the code in its extra and logged as a payment failure.
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (null == purchaseingList) {
                purchaseingList = new HashMap<>();
            }
            for (Purchase purchase : purchases) {
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "PAYSECCESS:" + purchase.toString());
                String purchaseToken = purchase.getPurchaseToken();
                purchaseingList.put(purchaseToken, purchase);
                // buy stores a row holding the SKU, cargo and server ID but no token. Here the
                // purchase token is added, so sendRequest can find the row by token. For example,
                // buy("gem_10", "s1", "c1") leaves {gem_10, c1, s1}, and this update adds token T.
                List<PayThroughCargo> cargoList = ObterexDBInstance.getInstance().getThroughCargoBySKU(purchase.getSku());
                if (null != cargoList && cargoList.size() > 0) {
                    PayThroughCargo cargo = cargoList.get(0);
                    cargo.setPurchase_token(purchase.getPurchaseToken());
                    cargo.setServer_id(requestServerId);
                    ObterexDBInstance.getInstance().addPayThroughCargo(cargo);
                } else {
                    PayThroughCargo cargo = new PayThroughCargo();
                    cargo.setPurchase_token(purchase.getPurchaseToken());
                    cargo.setSku_id(purchase.getSku());
                    cargo.setThrough_cargo(throughCargo);
                    cargo.setServer_id(requestServerId);
                    ObterexDBInstance.getInstance().addPayThroughCargo(cargo);
                }
                sendRequest(purchase, true);
            }
        } else {
            final ObterexError.PaymentError paymentError = new ObterexError.PaymentError(mBuyProductid, throughCargo);
            if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                ObterexError googlePlayServiceError = ObterexError.GoogleIabUserCanceled;
                googlePlayServiceError.setPaymentError(paymentError);
                delegate.onPurchaseError(googlePlayServiceError);
                LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Google billing USER_CANCELED");
                ObterexDBInstance.getInstance().deletePayThroughCargoByToken("");
            } else {
                ObterexError googlePlayServiceError = ObterexError.GoogleIabFailedToBuy;
                googlePlayServiceError.setPaymentError(paymentError);
                // The extra names the three item codes; other codes appear as "errorcode:" plus
                // the number.
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    googlePlayServiceError.setExtra("ITEM_ALREADY_OWNED");
                } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    googlePlayServiceError.setExtra("ITEM_UNAVAILABLE");
                }else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                    googlePlayServiceError.setExtra("ITEM_NOT_OWNED");
                } else{
                    googlePlayServiceError.setExtra("errorcode:" + responseCode);
                }
                delegate.onPurchaseError(googlePlayServiceError);
                JSONObject putExtra = new JSONObject();
                try {
                    putExtra.put("error_original", "google");
                    putExtra.put("errorMessage", googlePlayServiceError.toJsonString());
                    putExtra.put("type", "googleiap");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Logged with an empty order ID, because no purchase exists for a failed flow.
                ObterexSdk.logPayment(mBuyProductid, "", throughCargo, null, putExtra);
            }
        }
    }

    /**
     * 调起Google GooglePlay支付界面
     *
     * @param productId GooglePlay商品ID
     */
    @ApiAnnotation(clazz = "ObterexGoogleiabHelper")
    public void buy(String productId, String throughCargo) {
        // Same flow with no server ID, so appservid is sent only if a stored cargo row supplies
        // one.
        buy(productId, null, throughCargo);
    }

    /**
     * Guards run in order: client ready, currency accepted, helper started, details loaded,
     * product known. Each failure reports onPurchaseError with the product and cargo and returns
     * before any field or database row changes.
     */
    public void buy(final String productId, final String requestServerId, final String throughCargo) {
        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("buy with productId = %s serverId = %s  throughCargo = %s", productId, requestServerId, throughCargo));
        ObterexError.PaymentError paymentError = new ObterexError.PaymentError(productId, throughCargo);
        if (billingClient == null || !billingClient.isReady()) {
            ObterexError googleServiceIsNull = ObterexError.GoogleBillingClientIsNull;
            googleServiceIsNull.setPaymentError(paymentError);
            delegate.onPurchaseError(googleServiceIsNull);
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Google billing fail:" + googleServiceIsNull.toJsonString());
            return;
        }
        if (!isInValideCount) {//币种不存在
            ObterexError googleServiceIsNull = ObterexError.UnsuccessfulPaymentCurrencyUnAvailable;
            googleServiceIsNull.setPaymentError(paymentError);
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Google billing fail:" + googleServiceIsNull.toJsonString());
            delegate.onPurchaseError(googleServiceIsNull);
            return;
        }
        if (!helperStarted) {
            ObterexError googlePlayServiceError = ObterexError.GoogleIabFailedToBuy;
            googlePlayServiceError.setPaymentError(paymentError);
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Google billing fail:" + googlePlayServiceError.toJsonString());
            delegate.onPurchaseError(googlePlayServiceError);
            return;
        }
        if (null == skuDetails || skuDetails.size() <= 0) {
            ObterexError googleServiceIsNull = ObterexError.GoogleBillingRequestSKUDetailListIsNull;
            googleServiceIsNull.setPaymentError(paymentError);
            googleServiceIsNull.setExtra("request skudetail list is empty");
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Google billing fail:" + googleServiceIsNull.toJsonString());
            delegate.onPurchaseError(googleServiceIsNull);
            return;
        }
        if (null == skuDetails.get(productId)) {
            ObterexError googleServiceIsNull = ObterexError.GoogleBillingBuyingSKUNotInDetailList;
            googleServiceIsNull.setPaymentError(paymentError);
            googleServiceIsNull.setExtra("request productid is not in productids,please check productid params");
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Google billing fail:" + googleServiceIsNull.toJsonString());
            delegate.onPurchaseError(googleServiceIsNull);
            return;
        }
        // Saved only after every guard has passed; onPurchasesUpdated and the error paths read
        // these fields later.
        this.requestServerId = requestServerId;
        mBuyProductid = productId;
        ObterexGoogleiabHelper.throughCargo = throughCargo;
        // Only a non-empty cargo is stored. If the first stored row for this SKU has a purchase
        // token, the purchase is refused as GoogleIabAlreadyOwned; otherwise every stored row for
        // the SKU is deleted before a fresh one is added.
        if (!TextUtils.isEmpty(throughCargo)) {
            List<PayThroughCargo> cargoList = ObterexDBInstance.getInstance().getThroughCargoBySKU(productId);
            //db逻辑
            if (null != cargoList && cargoList.size() > 0) {
                for (PayThroughCargo cargo : cargoList) {
                    if (!TextUtils.isEmpty(cargoList.get(0).getPurchase_token())) {
                        ObterexError error = ObterexError.GoogleIabAlreadyOwned;
                        error.setPaymentError(paymentError);
                        delegate.onPurchaseError(error);
                        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "buy with GoogleIabAlreadyOwned PayThroughCargo= " + cargo.toString());
                        return;
                    } else {
                        ObterexDBInstance.getInstance().deletePayThroughCargoByObject(cargo);
                        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "buy with clear PayThroughCargo= " + cargo.toString());
                    }
                }
            }
            // The new row has no token yet; onPurchasesUpdated fills it in when Play returns the
            // purchase.
            PayThroughCargo cargo = new PayThroughCargo();
            cargo.setSku_id(productId);
            cargo.setThrough_cargo(throughCargo);
            cargo.setServer_id(this.requestServerId);
            ObterexDBInstance.getInstance().addPayThroughCargo(cargo);
        }

        // Launches the flow from a new thread with the current activity. The returned result is
        // not checked, and the outcome arrives only through onPurchasesUpdated.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SkuDetails skuDetail = skuDetails.get(productId);
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetail).build();
                billingClient.launchBillingFlow(ContextUtils.getCurrentActivity(), billingFlowParams);
            }
        }).start();
    }

    @ApiAnnotation(clazz = "ObterexGoogleiabHelper")
    public void paymentServerApi(int productType, String json) {
        String type = BillingClient.SkuType.INAPP;
        if (productType == 0) {
            type = BillingClient.SkuType.SUBS;
        } else if (productType == 1) {
            type = BillingClient.SkuType.INAPP;
        }
        try {
            JSONObject purchaseJSONObject = new JSONObject(json);
            // Reading the signature first means a JSON without one throws, and the catch below
            // stops the post.
            String signature = purchaseJSONObject.getString("signature");

            if (purchaseJSONObject.has("signature")) {
                purchaseJSONObject.remove("signature");
                purchaseJSONObject.remove("type");

                String jsonPurchaseInfo = purchaseJSONObject.toString();
                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "jsonPurchaseInfo:" + jsonPurchaseInfo);
            }
            // The signature and type are removed, and the remaining fields become the purchase's
            // original JSON. The post runs with isNeedCallback false: server acceptance deletes no
            // row and triggers no consume or success callback, but a status other than 1 still
            // reports onPurchaseError.
            Purchase milestoneId = new Purchase(purchaseJSONObject.toString(), signature);
            sendRequest(milestoneId, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Attempts per purchase, keyed by the Purchase object; it is shared by retries of the same
     * object.
     */
    HashMap<Purchase, Integer> resendCounter = new HashMap<>();

    /**
     * @param unandledPurchase GooglePlay购买结果
     */
    private void sendRequest(final Purchase unandledPurchase, final boolean isNeedCallback) {
        // The first call stores 1 and posts, and each network error calls again, raising it to 2
        // and then 3. The fourth call finds 3, drops the entry and reports
        // FailedToConnectPaymentServer, so at most three posts go out.
        int counter = 0;
        if (resendCounter.containsKey(unandledPurchase)) {
            counter = resendCounter.get(unandledPurchase);
        }
        if (counter == RESEND_TIME) {
            ObterexError paymentServerIsNull = ObterexError.FailedToConnectPaymentServer;
            paymentServerIsNull.setPaymentError(new ObterexError.PaymentError(unandledPurchase.getSku(), ObterexGoogleiabHelper.throughCargo));
            LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Send request failed:" + paymentServerIsNull.toJsonString());
            resendCounter.remove(unandledPurchase);
            if (delegate != null) {
                delegate.onPurchaseError(paymentServerIsNull);
            }
            return;
        }

        resendCounter.put(unandledPurchase, counter + 1);

        String sku = unandledPurchase.getSku();
        String signature = unandledPurchase.getSignature();
        String signedData = unandledPurchase.getOriginalJson();
        //through_cargo与servere_id
        List<PayThroughCargo> cargoList = ObterexDBInstance.getInstance().getThroughCargoByPurchaseToken(unandledPurchase.getPurchaseToken());
        String final_through_cargo = throughCargo;
        String finalRequestServerId = requestServerId;
        if (null != cargoList && cargoList.size() > 0) {
            PayThroughCargo payThroughCargo = cargoList.get(0);
            final_through_cargo = payThroughCargo.getThrough_cargo();
            if (TextUtils.isEmpty(final_through_cargo)) {
                final_through_cargo = throughCargo;
            }
            if (!TextUtils.isEmpty(payThroughCargo.getServer_id())) {
                finalRequestServerId = payThroughCargo.getServer_id();
            }
        } else {
            List<PayThroughCargo> cargoListSKU = ObterexDBInstance.getInstance().getThroughCargoBySKU(unandledPurchase.getSku());
            if (null != cargoListSKU && cargoListSKU.size() > 0) {
                PayThroughCargo payThroughCargo = cargoListSKU.get(0);
                final_through_cargo = payThroughCargo.getThrough_cargo();
                if (TextUtils.isEmpty(final_through_cargo)) {
                    final_through_cargo = throughCargo;
                }
                if (!TextUtils.isEmpty(payThroughCargo.getServer_id())) {
                    finalRequestServerId = payThroughCargo.getServer_id();
                }
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", paymentAppId);
        params.put("uid", ContextUtils.getCurrentUser().getUid());
        params.put("product_id", sku);
        params.put("signature", signature);
        params.put("signed_data", signedData);
        // Optional fields are left out when empty rather than sent as blank values.
        if (!TextUtils.isEmpty(final_through_cargo)) {
            params.put("through_cargo", final_through_cargo);
        }
        if (!TextUtils.isEmpty(finalRequestServerId)) {
            params.put("appservid", finalRequestServerId);
        }

        // Price comes from micros: 4990000 micros divided by one million gives "4.99". Amount and
        // currency are sent only when the SKU's details were loaded.
        if (skuDetails.containsKey(sku)) {
            double v = Double.valueOf(skuDetails.get(sku).getPriceAmountMicros()) / 1000000.0;
            params.put("amount", String.valueOf(v));
            params.put("currency_code", skuDetails.get(sku).getPriceCurrencyCode());
        }

        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Buy sendRequest parameters = " + params.toString());
        String requestUuid = DeviceUtils.createUuid();
        String rumServiceUrl = paymentServerUrl;
        long requestTs = System.currentTimeMillis();
        final String finalThrough_Cargo = final_through_cargo;
        // The request is queued on the network helper. Both listeners record a monitoring trace
        // with the request ID and the elapsed time since requestTs.
        NetworkUtils.add(new ObterexJsonRequest(paymentServerUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status 1 means the server accepted the purchase. With callbacks on, the
                    // token's cargo row is deleted before consuming, and the server's data object
                    // travels on to the payment log.
                    if (response.getInt("status") == 1) {
                        JSONObject data = response.getJSONObject("data");
                        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Request sent, try to consume purchase");
                        if (isNeedCallback) {
                            ObterexDBInstance.getInstance().deletePayThroughCargoByToken(unandledPurchase.getPurchaseToken());
                            consumePurchase(unandledPurchase, data, finalThrough_Cargo);
                        }
                    } else {
                        // Any other status reports UnsuccessfulPaymentResponsedata with the raw
                        // response as its extra; this path does not retry.
                        LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, String.format("Google iab Failed to send request from acme payment server ,sku:%s--orderid:%s---through_cargo:%s", unandledPurchase.getSku(), unandledPurchase.getOrderId(), finalThrough_Cargo));
                        ObterexError.PaymentError paymentError = new ObterexError.PaymentError(unandledPurchase.getSku(), throughCargo);
                        ObterexError errorModel = ObterexError.UnsuccessfulPaymentResponsedata;
                        errorModel.setPaymentError(paymentError);
                        if (null != response) {
                            errorModel.setExtra(response.toString());
                        }
                        if (null != delegate) {
                            delegate.onPurchaseError(errorModel);
                        }
                    }
                } catch (JSONException e) {
                    // A reply without a readable status, or a status of 1 without data, is treated
                    // as a failed send and posted again.
                    LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "Send request failed, try to re-send");
                    e.printStackTrace();
                    sendRequest(unandledPurchase, isNeedCallback);
                } finally {
                    // The attempt entry is cleared and a success trace is recorded;
                    // JSONObject.length() here is the number of keys in the reply, not its size in
                    // bytes.
                    resendCounter.remove(unandledPurchase);
                    long end = System.currentTimeMillis();
                    int duration = (int) (end - requestTs);
                    int dataLength = response.length();
                    ObterexRum.getInstance().traceServiceMonitoring("google-iab-request", rumServiceUrl, "success", duration, 0, dataLength, "", requestUuid, "sdk", requestTs, end);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors retry through sendRequest. The attempt entry is kept, so the
                // three-post limit applies to this path.
                error.printStackTrace();
                LogUtil.terminal(LogUtil.LogType.m, LogUtil.NetLogType.rum, LOG_TAG, "Send request failed, try to re-send\n,detail:" + error.getMessage());
                //尝试重新推送下单信息
                sendRequest(unandledPurchase, isNeedCallback);


                long end = System.currentTimeMillis();
                int duration = (int) (end - requestTs);
                ObterexRum.getInstance().traceServiceMonitoring("google-iab-request", rumServiceUrl, "failure", duration, 0, 0, "", requestUuid, "sdk", requestTs, end);
            }
        }));
    }

    /**
     * In-app SKUs not marked non-consumable are consumed. A SKU on the test list is also consumed,
     * and anything else is only acknowledged. For example, an in-app "vip" on the non-consumable
     * list and not on the test list is acknowledged and stays owned.
     */
    private void consumePurchase(final Purchase purchase, final JSONObject data, final String throughCargo) {
        if (billingClient == null || !billingClient.isReady()) {
            ObterexError.PaymentError paymentError = new ObterexError.PaymentError(purchase.getSku(), throughCargo);
            ObterexError paymentServerIsNull = ObterexError.GoogleBillingClientIsNull;
            paymentServerIsNull.setPaymentError(paymentError);
            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "consumePurchase failed:" + paymentServerIsNull.toJsonString());
            delegate.onPurchaseError(paymentServerIsNull);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String sku = purchase.getSku();
                    SkuDetails skuDetail = skuDetails.get(sku);
                    if (skuDetail.getType().equals(BillingClient.SkuType.INAPP) && !isNonConsumpProduct(sku)) {
                        consumeInApp(purchase, data, throughCargo);
                    } else {
                        if (isTestNonConsumpCancelProduct(sku)) {
                            consumeInApp(purchase, data, throughCargo);
                        } else {
                            consumeSubscription(purchase, data, throughCargo);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Converts micros to an amount the same way as sendRequest, then calls logPurchase with
     * amount, currency and an empty map through reflection. Any exception, such as a missing
     * class, is only logged. Callers check that the SKU is in the details map first.
     */
    private void sendPurchaseLogToFacebook(String sku) {
        double v = Double.valueOf(skuDetails.get(sku).getPriceAmountMicros()) / 1000000.0;
        String amount = String.valueOf(v);
        String currencyCode = skuDetails.get(sku).getPriceCurrencyCode();
        try {
            String obterexFacebookHelperClass = "com.obterex.sdk.social.facebook.ObterexFacebookHelper";
            String LogPurchaseFunName = "logPurchase";
            Class<?>[] purchaseParamsClassType = new Class<?>[]{String.class, String.class, HashMap.class};
            ReflectionUtils.invokeInstanceMethod(obterexFacebookHelperClass, LogPurchaseFunName, purchaseParamsClassType, new Object[]{amount, currencyCode, new HashMap<String, String>()});
            LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, String.format("facebook LogPurchase amount:%s,currencyCode:%s,sku:%s", amount, currencyCode, sku));
        } catch (Exception e) {
            LogUtil.terminal(LogUtil.LogType.e, LogUtil.NetLogType.rum, LOG_TAG, String.format("ObterexFacebookHelper module not support(%s)", e.fillInStackTrace()));
        }
    }

    private void consumeInApp(final Purchase purchase, final JSONObject data, final String throughCargo) {
        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "consumeInApp:" + purchase.getSku());
        final String productId = purchase.getSku();
        // The purchase's cargo is passed to the consume request as the developer payload.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).setDeveloperPayload(throughCargo).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult responseResult, String purchaseToken) {
                int responseCode = responseResult.getResponseCode();
                // On OK the delegate gets success, the server data is logged tagged as googleiap,
                // the optional price log runs, and the token leaves the in-flight map.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    delegate.onPurchaseSuccess(productId, throughCargo);
                    try {
                        data.put("type", "googleiap");
                        ObterexSdk.logPayment(purchase.getSku(), purchase.getOrderId(), throughCargo, data, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isFacebookPurchase && skuDetails.containsKey(purchase.getSku())) {
                        sendPurchaseLogToFacebook(productId);
                    }
                    if (null != purchaseingList && purchaseingList.size() > 0 && purchaseingList.containsKey(purchaseToken)) {
                        purchaseingList.remove(purchaseToken);
                    }
                } else {
                    // On failure the error carries the code and debug message and uses the last
                    // bought product ID, and the failure is logged with the cargo.
                    String errorInfo = responseResult.getDebugMessage();
                    ObterexError.PaymentError paymentError = new ObterexError.PaymentError(mBuyProductid, throughCargo);
                    ObterexError googleServiceIsNull = ObterexError.GoogleBillingConsumeForInApp;
                    googleServiceIsNull.setExtra(String.format("consume fail,code:%d,msg:%s", responseCode, TextUtils.isEmpty(errorInfo) ? "" : errorInfo));
                    googleServiceIsNull.setPaymentError(paymentError);
                    delegate.onPurchaseError(googleServiceIsNull);
                    JSONObject putExtra = new JSONObject();
                    try {
                        putExtra.put("error_original", "google");
                        putExtra.put("errorMessage", googleServiceIsNull.toJsonString());
                        putExtra.put("type", "googleiap");
                        putExtra.put("throughCargo", throughCargo);
                        ObterexSdk.logPayment(mBuyProductid, "", throughCargo, null, putExtra);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void consumeSubscription(final Purchase purchase, final JSONObject data, final String throughCargo) {
        LogUtil.terminal(LogUtil.LogType.d, LogUtil.NetLogType.rum, LOG_TAG, "consumeSubscription:" + purchase.getSku());
        final String productId = purchase.getSku();
        final String purchaseToken = purchase.getPurchaseToken();
        // Only PURCHASED purchases that are not yet acknowledged are acknowledged. A pending or
        // already acknowledged purchase gets no delegate callback from this method.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    int responseCode = billingResult.getResponseCode();
                    // Success handling matches consumeInApp: delegate success, payment log,
                    // optional price log and removal of the token from the in-flight map.
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        delegate.onPurchaseSuccess(productId, throughCargo);
                        try {
                            data.put("type", "googleiap");
                            ObterexSdk.logPayment(purchase.getSku(), purchase.getOrderId(), throughCargo, data, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isFacebookPurchase && skuDetails.containsKey(purchase.getSku())) {
                            sendPurchaseLogToFacebook(productId);
                        }
                        if (null != purchaseingList && purchaseingList.size() > 0 && purchaseingList.containsKey(purchaseToken)) {
                            purchaseingList.remove(purchaseToken);
                        }
                    } else {
                        // Failures report GoogleBillingConsumeForSub with the code and debug
                        // message and are logged with the cargo.
                        ObterexError errorModel = ObterexError.GoogleBillingConsumeForSub;
                        String errorInfo = billingResult.getDebugMessage();
                        errorModel.setExtra(String.format("consume fail,code:%d,msg:%s", responseCode, TextUtils.isEmpty(errorInfo) ? "" : errorInfo));
                        errorModel.setPaymentError(new ObterexError.PaymentError(purchase.getSku(), throughCargo));
                        delegate.onPurchaseError(errorModel);
                        JSONObject putExtra = new JSONObject();
                        try {
                            putExtra.put("error_original", "google");
                            putExtra.put("errorMessage", errorModel.toJsonString());
                            putExtra.put("type", "googleiap");
                            putExtra.put("throughCargo", throughCargo);
                            ObterexSdk.logPayment(mBuyProductid, "", throughCargo, null, putExtra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                }
            });
        }
    }

    @ApiAnnotation(clazz = "ObterexGoogleiabHelper")
    public void onCheckOnGoingSubscriptOrders() {
        onGoingOrders = null;
        if (null == mNonConsumpProductIdsFormGame || mNonConsumpProductIdsFormGame.size() < 0) {//无非消耗商品
            mAtomicInteger = new AtomicInteger(1);
            checkOngoingPurchases(BillingClient.SkuType.SUBS, true);
        } else {//获取订阅和ingapp
            mAtomicInteger = new AtomicInteger(0);
            checkOngoingPurchases(BillingClient.SkuType.SUBS, true);
            checkOngoingPurchases(BillingClient.SkuType.INAPP, true);
        }
    }

    @Override
    public void onDestroy() {
        // Runs only when the client is connected; after ending the connection, finally clears the
        // flag and the static client even if endConnection throws. An unready client is left in
        // place.
        if (null != billingClient && billingClient.isReady()) {
            try {
                billingClient.endConnection();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                helperStarted = false;
                billingClient = null;
            }
        }
    }

}
