/*
 * Drives the payment layer the way the game would, through ObterexGoogleiabWrapper and
 * ObterexThirdpartyHelper, and checks what comes back: UnitySendMessage lines, server events and
 * Facebook log lines. startIab brings the host up, names the receiving game object and waits for
 * the initialize reply. next then waits for the first message whose method starts with a given
 * prefix and clears the shared unityMessages list, so each test reads replies in the order it
 * triggers them. find reaches the top window's views through WindowManagerGlobal, which lets the
 * third-party test click through the gateways, the packages and the web pay page.
 */
package com.obterex.sdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.billingclient.api.BillingClient;
import com.obterex.sdk.TestHost;
import com.obterex.sdk.payment.googleiab.ObterexGoogleiabHelper;
import com.obterex.sdk.payment.thirdparty.ObterexThirdpartyHelper;
import com.obterex.sdk.payment.thirdparty.views.WebviewWindow;
import com.obterex.sdk.unity3d.ObterexGoogleiabWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static com.obterex.sdk.TestHost.unityMessages;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Google IAB through the billing stand-in, third-party web payment. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Starts logged in, then the game starts IAB with these SKUs; returns the initialize message. */
    private static String startIab(String skus) {
        TestHost.start();
        ObterexGoogleiabWrapper.setGameObject("Game");
        // Clearing here drops whatever the start itself sent, so next cannot match an older
        // message.
        unityMessages.clear();
        ObterexGoogleiabWrapper.startHelper(skus);
        // The prefix matches both OnPaymentInitializeSuccess and OnPaymentInitializeError, so a
        // test can assert on either one.
        return next("OnPaymentInitialize");
    }

    /** The next UnitySendMessage to Game with a method starting with method; cleared after. */
    private static String next(String method) {
        // The method name is the assertion message, so a timeout says which reply never came.
        assertTrue(method, TestHost.waitFor(() -> unityMessages.stream().anyMatch(m -> m.startsWith("UnitySendMessage Game " + method))));
        // The get cannot fail, because the wait above only passes once a match exists; findFirst
        // takes the earliest matching message.
        String found = unityMessages.stream().filter(m -> m.startsWith("UnitySendMessage Game " + method)).findFirst().get();
        // Every message is dropped here, including ones that did not match, so replies a test has
        // not read are lost too.
        unityMessages.clear();
        return found;
    }

    @Test
    public void startHelperAnswersTheDetailsOfTheSkus() {
        String init = startIab("[\"gems_100\",\"vip_monthly\"]");
        assertTrue(init, init.startsWith("UnitySendMessage Game OnPaymentInitializeSuccess ["));
        // Each SKU's detail carries its own type: gems_100 comes back as inapp and vip_monthly as
        // subs.
        assertTrue(init.contains("\"productId\":\"gems_100\",\"type\":\"inapp\"") && init.contains("\"productId\":\"vip_monthly\",\"type\":\"subs\""));
        assertTrue(ObterexGoogleiabWrapper.canMakePurchases());

        // An empty SKU array answers with error code 3100 instead of details.
        ObterexGoogleiabWrapper.startHelper("[]");
        assertTrue(next("OnPaymentInitialize").contains("OnPaymentInitializeError {\"errorCode\":3100"));
    }

    @Test
    public void unpaidBuyIsCanceled() {
        startIab("[\"gems_100\"]");
        // No approveNextPurchase call comes before this buy, so the purchase is refused and
        // reported as error 3104.
        ObterexGoogleiabWrapper.buy("gems_100", "cargo-1");
        String error = next("OnPaymentPurchase");
        assertTrue(error, error.startsWith("UnitySendMessage Game OnPaymentPurchaseError {\"errorCode\":3104"));
    }

    @Test
    public void paidBuyIsVerifiedConsumedAndLogged() {
        startIab("[\"gems_100\"]");
        // The event and Facebook line counts are taken before the buy, so the later lookups only
        // see entries added by this purchase.
        int from = TestHost.server.events.size();
        int facebookFrom = TestHost.facebookLines.size();
        BillingClient.approveNextPurchase();
        // The cargo holds quotes to test escaping: cargo "2" must come back as the JSON string
        // "cargo \"2\"" in the success reply.
        ObterexGoogleiabWrapper.buy("gems_100", "cargo \"2\"");
        assertEquals("UnitySendMessage Game OnPaymentPurchaseSuccess {\"product_id\": \"gems_100\", \"through_cargo\": \"cargo \\\"2\\\"\"}",
                next("OnPaymentPurchase"));
        String payment = TestHost.event(from, "payment");
        assertNotNull(payment);
        assertTrue(payment, payment.contains("\"amount\":\"0.99\"") && payment.contains("\"currency\":\"USD\"")
                && payment.contains("gems") && payment.contains("googleiap"));
        // send_facebook_purchase: ObterexFacebookHelper.logPurchase
        assertTrue(TestHost.waitFor(() -> TestHost.facebookLines.subList(facebookFrom, TestHost.facebookLines.size())
                .contains("FACEBOOK app purchase 200100000000001 0.99 USD {}")));
    }

    @Test
    public void nonConsumablesAreAcknowledgedAndReportedOngoing() {
        // The non-consumable list is set before the helper starts, so the start already knows it.
        ObterexGoogleiabWrapper.setNonConsumptionProductids("[\"gems_550\"]");
        startIab("[\"gems_550\"]");
        BillingClient.approveNextPurchase();
        ObterexGoogleiabWrapper.buy("gems_550", "cargo-3");
        assertTrue(next("OnPaymentPurchase").contains("OnPaymentPurchaseSuccess {\"product_id\": \"gems_550\""));

        ObterexGoogleiabWrapper.checkOngoingSubscripthonOrders();
        String ongoing = next("onCheckOnGoingSubScriptOrder");
        // A product named in that list is reported as an ongoing order with product_type
        // nonconsume.
        assertTrue(ongoing, ongoing.contains("\"product_id\":\"gems_550\"") && ongoing.contains("\"product_type\":\"nonconsume\""));
    }

    @Test
    public void ongoingOrdersAreAnsweredWhenTheGameSetNoNonConsumables() throws InterruptedException {
        startIab("[\"gems_100\"]");
        Thread.sleep(500); // the start's own purchase checks are over, as when the game checks later
        // The game's list is nulled through reflection, as if the game had never set it, which
        // leaves only the subscription query to answer.
        ReflectionHelpers.setField(ObterexGoogleiabHelper.getInstance(), "mNonConsumpProductIdsFormGame", null);
        ObterexGoogleiabWrapper.checkOngoingSubscripthonOrders(); // the subscriptions check alone
        // No subscription was bought, so the reply is an empty JSON array.
        assertEquals("UnitySendMessage Game onCheckOnGoingSubScriptOrder []", next("onCheckOnGoingSubScriptOrder"));
    }

    @Test
    public void paymentServerApiVerifiesAReceiptAndReportsARefusal() {
        startIab("[\"gems_100\"]");
        int from = TestHost.server.events.size();
        ObterexGoogleiabWrapper.paymentServerApi("{\"type\":1,\"orderId\":\"GPA.1\",\"productId\":\"gems_100\",\"purchaseToken\":\"t1\",\"signature\":\"c2ln\"}");
        // A verified receipt only produces a service_monitorin event with a success status; the
        // game is not messaged, as the next assertion checks.
        String rum = TestHost.event(from, "service_monitorin");
        assertTrue(rum, rum.contains("\"service_name\":\"google-iab-request\"") && rum.contains("\"http_status\":\"success\""));
        assertTrue(unityMessages.isEmpty());

        // This receipt has no productId, and the reply to the game is a purchase error with code
        // 3003.
        ObterexGoogleiabWrapper.paymentServerApi("{\"type\":1,\"orderId\":\"GPA.2\",\"purchaseToken\":\"t2\",\"signature\":\"c2ln\"}");
        assertTrue(next("OnPaymentPurchase").contains("OnPaymentPurchaseError {\"errorCode\":3003"));
    }

    @Test
    public void thirdpartyGatewaysPackagesAndPayPage() {
        Activity activity = TestHost.start().get();
        // The delegate adds to this list when a purchase finishes, and the last assertion reads it
        // after the web window closes.
        List<String> finished = new ArrayList<String>();
        ObterexThirdpartyHelper.getInstance().setDelegate(new ObterexThirdpartyHelper.Delegate() {
            @Override
            public void onPurchaseFinished(String throughCargo) {
                finished.add(throughCargo);
            }

            @Override
            public void onPendingPurchaseFound(String throughCargo) {
            }
        });
        ObterexThirdpartyHelper.getInstance().show("cargo");
        GridView gateways = (GridView) find("fp__payment_gateways_listview");
        // The gateways load asynchronously, so the test waits until both cells exist before
        // clicking.
        assertTrue(TestHost.waitFor(() -> gateways.getChildCount() == 2));
        // The second gateway is picked; its channel shows up as channel=12 in the pay URL below.
        gateways.performItemClick(gateways.getChildAt(1), 1, 1);
        GridView packages = (GridView) find("fp__payment_packages_listview");
        assertTrue(TestHost.waitFor(() -> packages.getChildCount() == 3));
        // Choosing a gateway hides the gateway grid once the package grid shows.
        assertEquals(View.GONE, gateways.getVisibility());
        // The second package is picked, which gives package_id=2 in the URL.
        packages.performItemClick(packages.getChildAt(1), 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewWindow.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the web view has loaded its
        // page before the URL is read.
        ActivityController<WebviewWindow> web = Robolectric.buildActivity(WebviewWindow.class, intent).setup();
        String url = shadowOf((WebView) find("webView")).getLastLoadedUrl();
        // The trailing & means further query parameters follow, so only the start of the URL is
        // compared.
        assertTrue(url, url.startsWith(TestHost.url(TestHost.server) + "/payment/thirdparty/pay?appid=2001&uid=1000001&channel=12&through_cargo=cargo&package_id=2&"));
        find("fp__payment_close_button").performClick();
        assertTrue(web.get().isFinishing());
        // The web activity is torn down before the delegate list is checked.
        web.pause().stop().destroy();
        assertTrue(finished.contains("cargo"));
    }

    /** The view with that id name in the top window. */
    private static View find(String idName) {
        // mViews holds the window manager's root views in the order they were added, so the last
        // one is the window on top.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View top = views.get(views.size() - 1);
        // The id is resolved by name in the com.obterex.sdk package; findViewById gives null when
        // the top window lacks it.
        return top.findViewById(top.getResources().getIdentifier(idName, "id", "com.obterex.sdk"));
    }
}
