/*
 * Stand-in for Google Play Billing 2.x (Play's billing service can't be had here). It answers as for a
 * player who doesn't pay: setup OK, SkuDetails for the requested SKUs from the product data
 * standin/products.json (stubs/server/standin/, shared with the stand-in server), no purchases, and
 * every purchase flow ends USER_CANCELED. Only a test's own call to approveNextPurchase() makes the next
 * purchase flow pay; that purchase is then owned until it is consumed. Listeners are called on the main
 * thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The player's purchases that are not consumed yet. */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<Purchase>();
    private static volatile boolean approveNext;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests only: the next purchase flow is paid instead of cancelled. */
    public static void approveNextPurchase() {
        approveNext = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<SkuDetails>();
        try {
            JSONArray products = products();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (params.getSkusList().contains(product.getString("productId"))
                        && params.getSkuType().equals(product.getString("type"))) {
                    product.remove("virtual_currency"); // the payment server's part of the data
                    found.add(new SkuDetails(product.toString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("product data unreadable", e);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> ofType = new ArrayList<Purchase>();
        for (Purchase purchase : owned) {
            if (skuType.equals(typeOf(purchase.getSku()))) {
                ofType.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(ofType);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!approveNext) {
            final BillingResult canceled = result(BillingResponseCode.USER_CANCELED);
            main.post(() -> listener.onPurchasesUpdated(canceled, null));
            return canceled;
        }
        approveNext = false;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STANDIN-" + (System.currentTimeMillis() % 100000000L));
            json.put("packageName", activity.getPackageName());
            json.put("productId", params.getSkuDetails().getSku());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", Purchase.PurchaseState.PURCHASED);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("acknowledged", false);
            final Purchase purchase = new Purchase(json.toString(), sign(json.toString()));
            owned.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener consumeListener) {
        final String token = params.getPurchaseToken();
        final Purchase purchase = find(token);
        if (purchase != null) {
            owned.remove(purchase);
        }
        main.post(() -> consumeListener.onConsumeResponse(result(purchase != null ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener ackListener) {
        Purchase purchase = find(params.getPurchaseToken());
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        if (purchase != null) {
            try {
                String json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true).toString();
                owned.set(owned.indexOf(purchase), new Purchase(json, purchase.getSignature()));
                code = BillingResponseCode.OK;
            } catch (Exception e) {
                code = BillingResponseCode.ITEM_UNAVAILABLE;
            }
        }
        final BillingResult ack = result(code);
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(ack));
    }

    private static Purchase find(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static String typeOf(String sku) {
        try {
            JSONArray products = products();
            for (int i = 0; i < products.length(); i++) {
                if (products.getJSONObject(i).getString("productId").equals(sku)) {
                    return products.getJSONObject(i).getString("type");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("product data unreadable", e);
        }
        return null;
    }

    private static JSONArray products() throws Exception {
        try (InputStream in = BillingClient.class.getResourceAsStream("/standin/products.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONArray(out.toString("UTF-8"));
        }
    }

    /** The stand-in's signature of a purchase: Base64 of the JSON's SHA-256 (Play signs with its own key). */
    private static String sign(String json) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, code == BillingResponseCode.OK ? "" : "response code " + code);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
