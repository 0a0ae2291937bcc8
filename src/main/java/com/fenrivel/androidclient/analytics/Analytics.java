/*
 * Keeps one Firebase Analytics handle in a static field; init must run before trackFirebaseEvent,
 * which logs through that field.
 */
package com.fenrivel.androidclient.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    private static FirebaseAnalytics firebaseAnalytics;

    public static void init(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static void trackFirebaseEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }
}
