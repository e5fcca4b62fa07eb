/*
 * Stand-in for Play services' AdvertisingIdClient (it only binds to the device's Play services, which can't be had
 * here): the device's advertising id is made once, a random UUID, and kept by the device's Play services (here the
 * JVM, the device), so the same id comes back, across the app's restarts too.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static String deviceAdvertisingId;

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (deviceAdvertisingId == null) {
            deviceAdvertisingId = UUID.randomUUID().toString();
        }
        return new Info(deviceAdvertisingId);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
