/*
 * Robolectric tests of the device facts the Unity utils wrapper reports, and of the advertising id
 * reaching both Unity and BI events. The first test pins locale and screen through config
 * qualifiers and checks each getter's string. The second reads the id out of the Unity success
 * message and then looks for it in a traced BI event.
 */
package com.obterex.sdk;

import com.obterex.sdk.unity3d.ObterexSdkUtilsWrapper;
import com.obterex.sdk.unity3d.ObterexSdkWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;

/** Device info. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    @Config(qualifiers = "en-rGB-normal-land-xhdpi")
    public void utilsWrapperReportsTheDevice() {
        TestHost.launch();
        ObterexSdkUtilsWrapper.setGameObject("Game");
        assertTrue(Long.parseLong(ObterexSdkUtilsWrapper.getTotalMemory()) > 0);
        assertNotNull(ObterexSdkUtilsWrapper.getAvailableMemory());
        assertFalse(ObterexSdkUtilsWrapper.getDeviceName().isEmpty());
        assertEquals("android", ObterexSdkUtilsWrapper.getOsName());
        assertEquals("15", ObterexSdkUtilsWrapper.getOsVersion());
        assertEquals("en", ObterexSdkUtilsWrapper.getLanguage());
        assertEquals("GB", ObterexSdkUtilsWrapper.getCountry());
        assertEquals("phone", ObterexSdkUtilsWrapper.getDeviceType());
        assertEquals("normal", ObterexSdkUtilsWrapper.getScreenSize());
        assertEquals("landscape", ObterexSdkUtilsWrapper.getScreenOrientation());
        assertEquals("320", ObterexSdkUtilsWrapper.getScreenDensity());
        assertTrue(Integer.parseInt(ObterexSdkUtilsWrapper.getDisplayWidth()) > Integer.parseInt(ObterexSdkUtilsWrapper.getDisplayHeight()));
        assertEquals("a1b2c3d4e5f60708", ObterexSdkUtilsWrapper.getAndroidID());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void gaidReachesUnityAndBiEvents() {
        TestHost.start();
        // Cleared so the event's lang falls back to the device locale set by the qualifier, which
        // appears in the event as "zh_CN".
        ReflectionHelpers.setStaticField(ObterexSdk.class, "gameLanguage", null); // the game set no language: the device's
        TestHost.unityMessages.clear();
        ObterexSdkUtilsWrapper.setGameObject("Game");
        ObterexSdkUtilsWrapper.getGAID();
        // The id arrives asynchronously, so the test waits for the first Unity message and strips
        // its prefix; 36 characters is the length of a hyphenated UUID string.
        assertTrue(TestHost.waitFor(() -> !TestHost.unityMessages.isEmpty()));
        String gaid = TestHost.unityMessages.get(0).replace("UnitySendMessage Game OnObterexSdkUtilsGetGaidSuccess ", "");
        assertEquals(36, gaid.length());
        // Only events recorded after this index are searched, so earlier lines in the server's log
        // can't match.
        int from = TestHost.server.events.size();
        ObterexSdkWrapper.traceData("chat", null, ObterexDataChannelType.BI);
        String chat = TestHost.event(from, "chat");
        assertTrue(chat.contains("\"gaid\":\"" + gaid + "\"") && chat.contains("\"lang\":\"zh_CN\""));
    }
}
