/*
 * Entry activity: on creation it sets up the static preference and analytics holders, then shows
 * the rating prompt, whose buttons in the tests save a preference and log an event.
 */
package com.fenrivel.androidclient;

import android.app.Activity;
import android.os.Bundle;

import com.fenrivel.androidclient.analytics.Analytics;
import com.fenrivel.androidclient.utils.RateDialogUtil;
import com.fenrivel.androidclient.utils.UserPreferences;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserPreferences.init(this);
        Analytics.init(this);
        new RateDialogUtil(this, this).show();
    }
}
