/*
 * Robolectric tests that platform events reach the SDK's modules: connectivity broadcasts, the
 * Play Store install-referrer broadcast, and the launch activity's lifecycle. ProbeModule.enable
 * returns a probe whose calls list names each module callback received after it was enabled, in
 * order, so the assertions check both which callbacks arrived and their sequence.
 */
package com.obterex.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obterex.launchactivity.DDUnityLaunchActivity;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.obterex.sdk.TestHost.event;
import static com.obterex.sdk.TestHost.server;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Network change, install referrer, lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLifecycleTest {

    @Test
    public void networkChangesReachTheModules() {
        Context context = TestHost.start().get();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast makes the SDK mark the network
        // unavailable, which it sees asynchronously.
        shadowOf(manager).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.waitFor(() -> !SystemUtil.isNetWorkAvailable);
        assertFalse(SystemUtil.isNetWorkAvailable);

        int from = server.events.size();
        ObterexSdkWrapper.traceData("rum_offline", null, ObterexDataChannelType.RUM); // kept until the network is back
        // The count of one after reconnecting shows the offline flush neither lost this event nor
        // sent it twice.
        ObterexRum.getInstance().flush();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reconnection is signalled through the SDK's own NETWORKCALL_ACTION broadcast, limited to
        // this package; the network_switch event records the change from mobile to wifi.
        context.sendBroadcast(new Intent(NetWorkCallBackImp.NETWORKCALL_ACTION).setPackage(context.getPackageName()));
        assertTrue(event(from, "network_switch").contains("\"source_state\":\"mobile\",\"current_state\":\"wifi\""));
        assertEquals(1, TestHost.count(from, "rum_offline"));
        assertTrue(SystemUtil.isNetWorkAvailable);
    }

    @Test
    public void installReferrerReachesTheModules() throws Exception {
        TestHost.launch();
        ProbeModule probe = ProbeModule.enable();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("referrer", "utm_source=ad"));
        TestHost.waitFor(() -> !probe.calls.isEmpty());
        assertEquals("[onInstallReferrerReceiver utm_source=ad]", probe.calls.toString());
    }

    @Test
    public void launchActivityLifecycleReachesTheModules() throws Exception {
        ActivityController<DDUnityLaunchActivity> controller = TestHost.start();
        ProbeModule probe = ProbeModule.enable();
        int from = server.events.size();
        // Pausing the launch activity marks the SDK as background and emits app_background;
        // resuming reverses both.
        controller.pause();
        assertFalse(ObterexSdk.isForeground());
        assertNotNull(event(from, "app_background"));
        controller.resume();
        assertTrue(ObterexSdk.isForeground());
        assertNotNull(event(from, "app_foreground"));
        controller.pause().stop().destroy();
        // The probe is enabled after start, so the list holds only this test's lifecycle steps, in
        // the order the controller drove them.
        assertEquals("[onPause, onResume, onPause, onStop, onDestroy]", probe.calls.toString());
    }
}
