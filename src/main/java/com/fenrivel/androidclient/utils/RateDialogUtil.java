/*
 * Asks the user to rate the app. It tries the Play in-app review flow first, and falls back to a
 * custom star-rating dialog if that flow cannot be requested or the device is older than Lollipop.
 * show() is the entry point, and showRateDialog() is the fallback. The dialog stores its outcome
 * in UserPreferences under the app-rated key and sends the chosen rating to Analytics.
 */
package com.fenrivel.androidclient.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.fenrivel.androidclient.BuildConfig;
import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.analytics.Analytics;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class RateDialogUtil {

    private Activity activity;
    private Context context;

    private final String TAG = "RateDialogUtil";

    /**
     * Read once in the constructor from a boolean resource; showRateDialog() does nothing when it
     * is false.
     */
    public Boolean enabled;

    public RateDialogUtil(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.enabled = context.getResources().getBoolean(R.bool.rate_app_available);
    }

    /**
     * The review request completes asynchronously, so the fallback dialog can appear after show()
     * has already returned.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ReviewManager manager = ReviewManagerFactory.create(context);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // Launching the flow needs the Activity rather than just the Context, which is
                    // why both are kept.
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(flowTask -> {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                    });
                } else {
                    // The review flow could not be requested, fall back to the in-app rating dialog.
                    showRateDialog();
                }
            });
        } else {
            showRateDialog();
        }
    }

    public void showRateDialog() {
        if (enabled) {
            final Dialog dialog = new Dialog(context);

            //Set the dialog to not focusable (makes navigation ignore us adding the window)
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            //Show the dialog!
            dialog.show();

            // While the window is still unfocusable, the activity's system UI visibility flags are
            // copied onto the dialog, so fullscreen or immersive state carries over.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            //Set the dialog to focusable again.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // The views below are looked up only after this layout is set, so they resolve to the
            // layout's buttons and rating bar.
            dialog.setContentView(R.layout.rateme_layout);

            dialog.setCancelable(true);
            // The back button closes the dialog, but a tap outside it does not.
            dialog.setCanceledOnTouchOutside(false);

            Button btnLater = dialog.findViewById(R.id.btn_dialog_later);
            Button btnConfirm = dialog.findViewById(R.id.btn_dialog_confirm);
            RatingBar ratingBar = dialog.findViewById(R.id.rating_bar);

            btnLater.setOnClickListener(v -> {
                // Choosing Later stores false for the app-rated key and closes the dialog without
                // tracking any rating.
                UserPreferences.setBoolean(activity.getResources().getString(R.string.preferences_app_rated), false);
                dialog.dismiss();
            });

            // Any rating change enables the confirm button and makes it fully opaque.
            ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                btnConfirm.setEnabled(true);
                btnConfirm.setAlpha(1.0f);
            });

            btnConfirm.setOnClickListener(v -> {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putFloat("Rating", ratingBar.getRating());
                    Analytics.trackFirebaseEvent(activity.getResources().getString(R.string.analytics_playstore_rating), bundle);

                    if (ratingBar.getRating() >= 4) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)));
                    } else {
                        Toast.makeText(context, "Thanks for your rating!", Toast.LENGTH_LONG).show();
                    }

                    UserPreferences.setBoolean(activity.getResources().getString(R.string.preferences_app_rated), true);
                    dialog.dismiss();

                } catch (Exception e) {
                    Log.d(TAG, "Exception " + e.getLocalizedMessage());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)));
                }
            });
        }
    }
}
