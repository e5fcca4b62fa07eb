/*
 * Enumerates SDK error codes with default English messages and lets a caller attach per-thread
 * detail, an extra string and payment info, to a shared constant before serializing it. setExtra
 * and setPaymentError put that detail in ThreadLocals and post a front-of-queue cleanup on the
 * current thread's looper, so the detail lasts for the rest of the current message and is gone
 * before the next one. toJsonString reads the same ThreadLocals, so it only sees detail set on its
 * own thread. fromCode maps numbers back to constants, and getLocalizedErrorMsg looks up a string
 * resource named after a code.
 */
package com.obterex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public enum ObterexError implements Proguard {
    /**
     * Codes are grouped by range: 1xx SDK setup and config, 11xx account server responses, 12xx
     * local login state, 21xx Facebook, 24xx Google sign-in, 25xx and 26xx two further social
     * logins, 30xx payment server, 31xx Google billing, 39xx local package queries.
     */
    SdkNotInstall(100,"SDK install failed"),
    FailedToConnectToConfigServer(101,"Failed to connect to config server"),
    InvalidConfigRequestData(102,"Config server request data failed"),
    FailedToParseConfig(103,"Parse config failed"),
    InvalidConfigData(104,"Invalid game config"),
    ReflectionError(105,"Reflection error"),
    NoLocalConfigFound(106,"No local configuration found"),
    LoginCannel(107,"login cannel"),
    ProConfigEmptyError(108,"[Obterex error]: proConfig is empty,please check config"),
    ProConfigWrongEnviroment(109, "[Obterex error]: proConfig has wrong enviroment ,please change proConfig to right enviroment"),
    ConfigFileNotExistError(110, "[Obterex error]: config file is not exist,please check config is in assets or not"),
    ConfigFileParsingfailure(111, "[Obterex error]: config file parses fail,please check ddCommon.json file or package name is correct or not"),

    WrongSignature(1101,"Signature incorrect"),
    FailedCreateID(1102,"Failed to create ObteRex ID, please try again later"),
    WrongGameID(1103,"Incorrect game ID"),
    WrongEmail(1104,"Invalid email"),
    WrongPassword(1105,"Incorrect password"),
    WrongGUID(1106,"Invalid GUID"),
    EmailExisted(1107,"Email has already been used"),
    FailedCreateAccount(1108,"Failed to create account"),
    AccountBound(1109,"This account has already been bound"),
    EmailNotFound(1110,"Unable to find email"),
    LoginFailed(1111,"Login failed"),
    PasswordLength(1112, "Password length error"),
    FailedResetPassword(1113, "Reset password failed"),
    WrongResetPasswordToken(1114, "Reset password failed due to invalid token"),
    EmptyResetPasswordToken(1115, "Reset password failed due to empty token"),
    PasswordNotChanged(1116, "New password is similar to old one"),
    FailedChangePassword(1117, "Change password failed"),
    FailedAccountNotFound(1118, "Account not found"),
    FailedResetPasswordEmail(1119, "Couldn't send password reset email to your email address"),
    FailedWrongGameSetting(1120, "Invalid game settings"),
    FailedResetPasswordTemp(1121, "You have reset your password too many times, please try again later"),
    EmptyFPID(1122, "Empty FPID"),
    WrongPlatformId(1123, "Incorrect platform ID"),
    FailedToBindWithSocialID(1124, "Bind with Social ID failed"),
    ReachLoginLimit(1125,"Login limit exceeded"),
    EmailTooLong(1126, "Email too long"),
    /**
     * This constant shares 1124 with FailedToBindWithSocialID, so fromCode(1124) returns
     * FailedToBindWithSocialID, the one declared first.
     */
    FailedToUnBindWithSocialID(1124, "unBind with Social ID failed"),
    EmptySession(1127, "Session is empty"),
    SessionNotFound(1128, "Session not found"),
    SessionExpired(1129, "Session expired"),
    SessionAppMismatch(1130, "Session and current game ID mismatch"),
    BadPlatformToken(1131, "Platform token error"),
    BadPlatformType(1132, "Platform type error"),
    InvalidPlatformToken(1133, "Platform token invalid"),
    PlatformIdFpidMismatch(1134, "Platform ID and Obterex ID do not match"),
    PlatformInfoNotFound(1135,"Platform information is not found"),
    GetSocialBindINfoError(1144,"Request social bind informations error."),
    UnknownAccountType(1200,"Account type unknown"),
    UserNotLoggedIn(1201,"User not logged in"),
    UserAlreadyLoggedIn(1202,"User already logged in"),
    LoginInProgress(1203,"Another login currently in progress"),
    WrongLoginParams(1204,"Login parameters invalid"),
    FailedLoginAccount(1205,"Login failed"),
    AccountBoundToOther(1206,"Bind account failed"),
    FailedToConnectToAccountServer(1207, "Connect to account server failed"),
    FailedToParseAccountResponse(1208,"Failed to parse account response data"),

    FacebookNotLoggedIn(2100,"Facebook: User not logged in"),
    FacebookLoginFailed(2101,"Facebook: User login failed"),
    FacebookGetUserDataFailed(2102,"Facebook: Failed to get user data"),
    FacebookSendRequestError(2103,"Facebook: Failed to send game invite"),
    FacebookUserCanceledAction(2104,"Facebook: User cancelled action"),
    FacebookException(2105,"Facebook: User cancelled action"),
    FacebookAccountBoundToOther(2106,"Facebook: ObteRex ID is already bound to another account"),
    FacebookGetFriendsDataFailed(2107,"Facebook: Get friends data failed"),
    FacebookNeedUserFriendsPermission(2108,"Facebook: Friends permission required"),
    FacebookAppUnInstallError(2109,"Facebook: facebook app uninstall"),

    GoogleCurrentPersonIsNull(2400,"Google SignIn: Get current user data failed"),
    GoogleGetAccessTokenFailed(2401,"Google SignIn: Get user token failed"),
    GoogleConnectionFailed(2402,"Google SignIn: Connection failed"),
    GoogleAccountBoundToOther(2403,"Google SignIn: ObteRex ID is already bound to another account"),
    GoogleSignInModeUnInit(2404,"Google SignIn: google signin mode isn't init complete"),
    GoogleSignInAlreadyLogin(2405,"Google SignIn: google signin already login"),

    NaverLoginFail(2500,"naver sdk login fail"),
    NaverAccountBoundToOther(2501,"Naver: ObteRex ID is already bound to another account"),
    NaverLoginCannel(2502,"Naver: Login cannel by user"),

    TwitterLoginFail(2600,"Twitter sdk login fail"),
    TwitterAccountBoundToOther(2601,"Twitter: ObteRex ID is already bound to another account"),
    TwitterLoginCannel(2602,"Twitter: Login cannel by user"),

    FailedToConnectPaymentServer(3000,"Connection to payment server failed"),
    InvalidPaymentRequestData(3001,"Payment request data invalid"),
    FailedToParsePaymentResponse(3002,"Failed to parse payment response data"),
    UnsuccessfulPaymentResponsedata(3003,"Payment server response invalid"),
    UnsuccessfulPaymentUnLogin(3004,"Payment fail ,login first"),

    NonSuccessGetLocalPackagesResponse(3900,"Non-successful get_local_pacakges response"),
    ErrorParsingGetLocalPackagesResponse(3901,"Error parsing get_local_pacakges response"),
    ErrorSendingGetLocalPackagesRequest(3902,"Error sending get_local_pacakges request"),

    //google
    InitGoogleIabFailed(3100,"Google Iab: Initialization error"),
    GoogleIabFailedToBuy(3101,"Google Iab: Purchase failed"),
    GoogleAccountNotConfigured(3102,"Google Iab: Google account not configured"),
    GoogleIabFailedToConsume(3103,"Google Iab: Unable to complete purchase"),
    GoogleIabUserCanceled(3104,"Google Iab: User canceld the purchase"),
    GoogleIabItemUnavailable(3105,"Google Iab: The item is not available"),
    GoogleIabAlreadyOwned(3106,"Google Iab: The item is already owned, you could try restart the game to get the item"),
    UnsuccessfulPaymentCurrencyUnAvailable(3107,"Google Iab:This currency does not support purchases"),
    GoogleIabConnectionFailed(3108, "Google Iab service: Connection failed"),
    DeviceUnSupportGoogleService(3109, "Google Iab service: Device UnSupport Google play Service"),
    GoogleBillingClientIsNull(3110, "Google Iab service: Google billing client is null"),
    GoogleBillingServiceDisConnect(3111, "Google Iab service: Google billing service disconnect"),
    GoogleBillingProductListIsNullFormGame(3112, "Google Iab service: product list is null from game "),
    GoogleBillingRequestSKUDetailListIsNull(3113, "Google Iab service: There wasn\'t available product id use to buy, because request SKU detail list is null"),
    GoogleBillingBuyingSKUNotInDetailList(3114, "Google Iab service: the product id isn\'t in product list"),
    GoogleBillingConsumeForSub(3115, "Google Iab service: consume subscript sku fail to request google service"),
    GoogleBillingConsumeForInApp(3116, "Google Iab service: consume InApp sku fail to request google service"),
    GoogleServiceUnavailableToPurchase(3117, "Google Iab service: Google Service Unavailable To Purchase"),
    GoogleBillingUnavailableOnDevice(3118, "Google Iab service: Billing service unavailable on device.(3)"),
    GoogleBillingServiceTimeOut(3119, "Google Iab service: Billing service unavailable ,connection timeout"),
    //end google

    ErrorUnspecific(9999,"Unspecific error");

    /**
     * Fixed per constant at declaration; only the ThreadLocal fields below vary between uses.
     */
    private int errorCode;
    private String errorMsg;
    // extra and payment details belong to the report this thread makes now, not to the shared constant
    private final ThreadLocal<String> extra = new ThreadLocal<String>();
    private final ThreadLocal<PaymentError> mPaymentError = new ThreadLocal<PaymentError>();

    private ObterexError(int errCode, String errMsg) {
        this.errorCode = errCode;
        this.errorMsg = errMsg;
    }

    public int getErrCode() {return this.errorCode;}

    public static ObterexError fromCode(int errCode) {
        // A linear scan in declaration order where the first match wins; an unknown code such as
        // 42 falls through to ErrorUnspecific.
        ObterexError err = ObterexError.ErrorUnspecific;

        for (ObterexError e : ObterexError.values()) {
            if (e.getErrCode() == errCode) {
                err = e;
                break;
            }
        }

        return err;
    }

    public static ObterexError createNewError(String errMsg) {
        // Returns the shared ErrorUnspecific constant, not a new object; the message lives only in
        // this thread's extra slot, so a second call on the same thread replaces the first
        // message.
        ObterexError error =  ObterexError.ErrorUnspecific;
        error.setExtra(errMsg);
        return error;
    }

    /**
     * Each call schedules its own cleanup, so repeated calls within one message post several
     * cleanups, and all of them clear both slots.
     */
    public void setExtra(String extra) { this.extra.set(extra); forgetAfterThisMessage();}

    public void setPaymentError(PaymentError paymentError) {
        this.mPaymentError.set(paymentError);
        forgetAfterThisMessage();
    }

    // a report is made within the message its thread's looper handles now: the next message starts without these
    private void forgetAfterThisMessage() {
        // On a thread with no looper nothing is scheduled, and the values stay in that thread's
        // slots until they are set again.
        if (Looper.myLooper() != null) {
            // postAtFrontOfQueue puts the cleanup ahead of messages already queued, so it runs as
            // soon as the current message finishes.
            new Handler(Looper.myLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    extra.remove();
                    mPaymentError.remove();
                }
            });
        }
    }

    public PaymentError getPaymentError() {
        return this.mPaymentError.get();
    }

    private String getErrorMsg() {
        // The extra is appended after a comma only when non-empty; for example LoginFailed with
        // extra "timeout" gives "Login failed,timeout".
        return this.errorMsg + (!TextUtils.isEmpty(this.extra.get()) ? "," + this.extra.get() : "");
    }

    public static String getLocalizedErrorMsg(int errCode) {
        Activity activity = ContextUtils.getCurrentActivity();
        // Codes under 1000 get a leading zero so every resource name has four digits: 100 becomes
        // "fp__error_0100", while 3101 stays "fp__error_3101".
        String errCodeStr = errCode/1000 == 0 ? "0"+errCode : String.valueOf(errCode);
        try{
            // Any exception here, such as one caused by a null current activity or a resource that
            // can't be resolved, is caught and the ErrorUnspecific English text is returned.
            return activity.getString(ResourceUtils.getStringId(activity, "fp__error_" + errCodeStr));
        }catch(Exception e) {
            e.printStackTrace();
        }
        return ObterexError.ErrorUnspecific.errorMsg;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try{
            // Only the code is written, not the message; extra and paymentError appear only when
            // set on this thread, e.g. WrongEmail with extra "x" gives
            // {"errorCode":1104,"extra":"x"}.
            object.put("errorCode",errorCode);
            if (extra.get() != null) {
                object.put("extra",extra.get());
            }
            if (mPaymentError.get() != null) {
                // The payment detail is stored as an escaped JSON string value, not as a nested
                // object.
                object.put("paymentError",mPaymentError.get().toJsonString());
            }
            return object.toString();
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Product id and pass-through cargo of a failed purchase, fixed at construction and attached
     * to an error through setPaymentError.
     */
    public static class PaymentError {
        private String mProductId;
        private String mThroughCargo;

        public PaymentError(String productId, String throughCargo) {
            mProductId = productId;
            mThroughCargo = throughCargo;
        }

        public String getProductId() {
            return mProductId;
        }

        public String getThroughCargo() {
            return mThroughCargo;
        }

        public String toJsonString() {
            JSONObject object = new JSONObject();
            try{
                // With org.json, putting a null value removes the key, so a null product id leaves
                // "product_id" out.
                object.put("product_id",mProductId);
                // A null or empty cargo is written as the literal string "null", not as JSON null.
                object.put("through_cargo",!TextUtils.isEmpty(mThroughCargo) ? mThroughCargo : "null");
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
    }
}
