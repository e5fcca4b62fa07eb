/*
 * Bridges Google in-app billing between Unity scripts and the native payment helper. Static
 * methods take Unity's string arguments, parse JSON where needed, and forward to
 * ObterexGoogleiabHelper. Results come back through a private delegate, which is installed on
 * ObterexPayment when a startHelper overload runs. That delegate relays each callback to Unity
 * with UnitySendMessage, addressed to the object name kept in gameObject. So setGameObject has to
 * run before any callback fires, and a startHelper overload has to run before this class's
 * delegate can receive payment results.
 */
package com.obterex.sdk.unity3d;

import com.obterex.sdk.ObterexError;
import com.obterex.sdk.payment.ObterexPayment;
import com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper;
import com.obterex.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObterexGoogleiabWrapper {
    /**
     * Name of the Unity GameObject that receives every delegate message; it is shared by all
     * callbacks and stays null until setGameObject runs.
     */
    private static String gameObject;

    /**
     * For Unity Wrapper
     */
    public static void setGameObject(String gameObject) {
        ObterexGoogleiabWrapper.gameObject = gameObject;
    }

    public static void startHelper() {
        GoogleiabDelegate delegate = new GoogleiabDelegate();
        ObterexPayment.getInstance().setDelegate(delegate);
        // Passes null, so the helper is started without a product list, unlike the overload that
        // takes a JSON array.
        ObterexGoogleiabHelper.getInstance().startHelper(null);
    }

    /**
     * productIds is a JSON array string such as ["vip_month","no_ads"], which becomes the list
     * [vip_month, no_ads]; an empty array leaves the helper untouched, and malformed JSON is only
     * printed.
     */
    public static void setNonConsumptionProductids(String productIds) {
        try {
            JSONArray jsonArray = new JSONArray(productIds);
            if (jsonArray.length() > 0) {
                List<String> productIdList = new ArrayList<>(jsonArray.length());
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    productIdList.add(jsonArray.getString(i));
                }
                ObterexGoogleiabHelper.getInstance().setNonConsumpProductIds(productIdList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param productIds 商品ID
     */
    public static void startHelper(String productIds) {
        GoogleiabDelegate delegate = new GoogleiabDelegate();
        // Installed before parsing so that later helper callbacks find it; the failure paths below
        // call this same delegate instance directly.
        ObterexPayment.getInstance().setDelegate(delegate);

        try {
            JSONArray jsonArray = new JSONArray(productIds);
            if (jsonArray.length() > 0) {
                List<String> productIdList = new ArrayList<>(jsonArray.length());
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    productIdList.add(jsonArray.getString(i));
                }
                ObterexGoogleiabHelper.getInstance().startHelper(productIdList);
            } else {
                // An empty array "[]" counts as an initialization failure, so Unity receives
                // OnPaymentInitializeError with InitGoogleIabFailed and the helper is never
                // started.
                delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            delegate.onInitializeError(ObterexError.InitGoogleIabFailed);
        }
    }


    public static boolean canMakePurchases() {
        return ObterexGoogleiabHelper.getInstance().canMakePurchases();
    }

    public static void buy(String productId, String throughCargo) {
        ObterexGoogleiabHelper.getInstance().buy(productId, throughCargo);
    }

    public static void buy(String productId, String requestServerId, String throughCargo) {
        ObterexGoogleiabHelper.getInstance().buy(productId, requestServerId, throughCargo);
    }

    public static void paymentServerApi(String requestJson) {
        try {
            JSONObject request = new JSONObject(requestJson);
            // The request must carry an integer "type". If it is missing or not numeric,
            // JSONException skips the call; otherwise the original unparsed string is forwarded
            // along with that type.
            int requestType = request.getInt("type");
            ObterexGoogleiabHelper.getInstance().paymentServerApi(requestType, requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void checkOngoingSubscripthonOrders() {
        LogUtil.terminal(LogUtil.LogType.d,null,"ObterexGoogleiabWrapper","native ObterexGoogleiabWrapper checkOngoingSubscripthonOrders");
        ObterexGoogleiabHelper.getInstance().onCheckOnGoingSubscriptOrders();
    }

    private static class GoogleiabDelegate implements ObterexPayment.Delegate {
        @Override
        public void onInitializeSuccess(JSONArray productList) {
            // A null product list reaches Unity as an empty string rather than "[]".
            String dataString = (productList == null) ? "" : productList.toString();
            UnityPlayer.UnitySendMessage(ObterexGoogleiabWrapper.gameObject,
                    "OnPaymentInitializeSuccess", dataString);
        }
        @Override
        public void onInitializeError(ObterexError error) {
            UnityPlayer.UnitySendMessage(ObterexGoogleiabWrapper.gameObject,
                    "OnPaymentInitializeError", error.toJsonString());
        }

        @Override
        public void onPurchaseSuccess(String productId, String throughCargo) {
            // Builds the JSON by hand, using JSONObject.quote to escape values. A null
            // throughCargo becomes the text "null", so productId "gem_1" with no cargo yields
            // {"product_id": "gem_1", "through_cargo": "null"}.
            String result = String.format("{\"product_id\": %s, \"through_cargo\": %s}", JSONObject.quote(productId), JSONObject.quote(String.valueOf(throughCargo)));
            UnityPlayer.UnitySendMessage(ObterexGoogleiabWrapper.gameObject,
                    "OnPaymentPurchaseSuccess", result);
        }

        @Override
        public void onPurchaseError(ObterexError error) {
            UnityPlayer.UnitySendMessage(ObterexGoogleiabWrapper.gameObject,
                    "OnPaymentPurchaseError", error.toJsonString());
        }

        @Override
        public void onCheckOnGoingSubScriptOrder(JSONArray orderList) {
            LogUtil.terminal(LogUtil.LogType.d,null,"ObterexGoogleiabWrapper","checkOngoingSubscripthonOrders："+orderList);
            String dataString = (orderList == null) ? "" : orderList.toString();
            // This Unity method name starts with a lowercase letter, unlike the other messages,
            // and the receiving script has to match it exactly.
            UnityPlayer.UnitySendMessage(ObterexGoogleiabWrapper.gameObject,
                    "onCheckOnGoingSubScriptOrder", dataString);
        }
    }
}
