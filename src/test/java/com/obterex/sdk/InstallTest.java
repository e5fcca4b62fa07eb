/*
 * Robolectric tests of SDK install through TestHost against a config server: the success message
 * and the modules it initializes, the error codes sent to Unity, and the API call log. A
 * successful install caches its config under "config_set", which a later install against an
 * unreachable server falls back to.
 */
package com.obterex.sdk;

import android.app.Activity;

import com.obterex.sdk.bi.ObterexBi;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;
import com.obterex.sdk.utils.LocalStorageUtils;
import com.obterex.sdk.utils.LogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.*;

/** Install, API log. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {

    @Test
    public void installLoadsTheConfigAndEnablesItsModules() throws Exception {
        Activity activity = TestHost.launch().get();
        // TestHost.install returns the Unity message the install produced.
        assertEquals("UnitySendMessage Game OnObterexSdkInstallSuccess ", TestHost.install(TestHost.server));
        assertTrue(ObterexSdk.isSdkInstalled());
        assertTrue(ObterexBi.getInstance().isModuleInitialized());
        // RUM initializes only after contacting its server, so its state is polled.
        assertTrue(TestHost.waitFor(() -> ObterexRum.getInstance().isModuleInitialized())); // after pinging its server
        JSONObject cached = new JSONObject(LocalStorageUtils.retrieve(activity, "config_set", null));
        assertEquals("obterex.bi", cached.getJSONObject("bi").getString("bi_app_tag"));
    }

    @Test
    public void configErrorsReachUnity() {
        TestHost.launch();
        // The server started here makes install fail with errorCode 102.
        StandInServer refusing = StandInServer.start(0, true);
        assertEquals("UnitySendMessage Game OnObterexSdkInstallError {\"errorCode\":102}", TestHost.install(refusing));

        // an unreachable server: the cached config if there is one, else 101
        refusing.stop();
        assertEquals("UnitySendMessage Game OnObterexSdkInstallError {\"errorCode\":101}", TestHost.install(refusing));
        // This successful install caches the config, so the next install against the stopped
        // server succeeds from the cache.
        TestHost.install(TestHost.server);
        assertEquals("UnitySendMessage Game OnObterexSdkInstallSuccess ", TestHost.install(refusing));
    }

    @Test
    public void annotatedApiCallsAreLogged() throws Exception {
        TestHost.launch();
        LogUtil.clearLogSet();
        TestHost.install(TestHost.server);
        // 8 is the ordinal of Korean; the log keys entries as class name, hyphen, method name and
        // records the language by name.
        ObterexSdkWrapper.setGameLanguage(8);
        JSONObject logged = LogUtil.getLogMap().getJSONObject("ObterexSdk-setGameLanguage");
        assertEquals("{\"language\":\"Korean\"}", logged.getString("params"));
        assertTrue(LogUtil.getLogMap().getJSONObject("ObterexSdk-install").getString("params").contains("sandbox"));
    }
}
