/*
 * Robolectric tests for the rating prompt that MainActivity shows on start: they set the rating
 * bar, click its buttons, then check the dialog state, the stored rated flag, the started intent,
 * toasts and the analytics log. Installing a package named com.android.vending makes the review
 * flow available, and then no dialog appears.
 */
package com.fenrivel.androidclient.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;

import com.fenrivel.androidclient.BuildConfig;
import com.fenrivel.androidclient.MainActivity;
import com.fenrivel.androidclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RateDialogUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final String rated = app.getString(R.string.preferences_app_rated);

    /**
     * Creates, starts and resumes MainActivity, whose onCreate shows the prompt, and returns the
     * newest dialog, or null when none was shown.
     */
    private Dialog start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the star count and clicks confirm, returning the dialog so callers can check whether it
     * closed.
     */
    private Dialog rate(float stars) {
        Dialog dialog = start();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        return dialog;
    }

    @Test
    public void startShowsOurDialogOnlyWithoutReviewFlow() {
        Dialog dialog = start();
        View confirm = dialog.findViewById(R.id.btn_dialog_confirm);
        assertTrue(dialog.isShowing() && shadowOf(dialog).isCancelable());
        // Outside taps must not close it, and confirm starts disabled until a rating is set.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside() || confirm.isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(1);
        assertTrue(confirm.isEnabled() && confirm.getAlpha() == 1f);

        // Clears recorded dialogs so the next start() returns null unless a new dialog is shown.
        ShadowDialog.reset();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertNull(start());
    }

    @Test
    public void laterSavesNotRatedAndDismisses() {
        Dialog dialog = start();
        dialog.findViewById(R.id.btn_dialog_later).performClick();
        // The default true makes a missing key fail, so this proves Later stored false.
        assertFalse(dialog.isShowing() || prefs.getBoolean(rated, true));
    }

    @Test
    public void rateOpensStoreFromFourStarsAndThanksBelow() {
        assertFalse(rate(4).isShowing());
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean(rated, false));
        // The analytics stub logs the name and bundle, so the first entry shows the event and its
        // float rating.
        assertEquals("analytics_playstore_rating Bundle[{Rating=4.0}]", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);

        // Three stars gives a thank-you toast instead of a started activity.
        rate(3);
        assertEquals("Thanks for your rating!", ShadowToast.getTextOfLatestToast());
        // The intent from four stars was already taken off the queue above, so null means three
        // stars started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noStoreAppOpensWebPageAndKeepsDialog() {
        String web = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        // With checks on, starting an intent no activity resolves fails, so the market URI fails
        // and only the web URL registered above can start.
        shadowOf(app).checkActivities(true);
        assertTrue(rate(5).isShowing());
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(prefs.contains(rated));
    }

    @Test
    public void rateAppUnavailableShowsNothing() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RateDialogUtil util = new RateDialogUtil(activity, activity);
        // With the flag off, show() adds no dialog, leaving only the one MainActivity showed.
        util.enabled = false;
        util.show();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
