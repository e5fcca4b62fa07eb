/*
 * Stand-in for the Facebook SDK's App Events logger (see com.facebook.FacebookSdk): instead of sending to Facebook it
 * prints one FACEBOOK line per event or purchase it logs, with the app id and the parameters.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeMap;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        System.out.println("FACEBOOK app event " + FacebookSdk.getApplicationId() + " " + eventName + " " + describe(parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        logPurchase(purchaseAmount, currency, null);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        System.out.println("FACEBOOK app purchase " + FacebookSdk.getApplicationId() + " " + purchaseAmount + " "
                + currency.getCurrencyCode() + " " + describe(parameters));
    }

    private static TreeMap<String, Object> describe(Bundle parameters) {
        // Keys are sorted, and no parameters prints {}, so one event always prints the same line.
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        for (String key : parameters == null ? new Bundle().keySet() : parameters.keySet()) {
            map.put(key, parameters.get(key));
        }
        return map;
    }
}
