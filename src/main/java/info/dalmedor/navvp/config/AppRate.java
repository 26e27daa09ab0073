/*
 * Counts app launches and, once enough launches and days have passed, shows a custom dialog asking
 * the user to rate the app. app_launched keeps a launch count and a first-launch time in the
 * "rateus" preferences and calls showRateDialog when both thresholds are met. The dialog's buttons
 * set the stop flag through the same editor. Because the count keeps rising, the prompt returns on
 * every later launch until that flag is set.
 */
package info.dalmedor.navvp.config;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import info.dalmedor.navvp.R;

public class AppRate {

    //change your parameters
    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 5;

    public static void app_launched(Context mContext) {
        // Every key used below lives in this one file.
        SharedPreferences prefs = mContext.getSharedPreferences("rateus", Context.MODE_PRIVATE);
        // Once the never-ask or proceed button has set this flag, nothing is counted or stored any
        // more.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch is stored yet, so this launch becomes the fixed reference
        // time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // With 2 days this adds 2*24*60*60*1000 = 172,800,000 ms. A fifth launch 30 hours
            // after the first still waits, and one at 49 hours prompts.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        // show does not block, so this commit runs at once and saves the count and date whichever
        // button is later pressed.
        editor.commit();
    }

    public static void showRateDialog(final Context context,
                                      final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context,android.R.style.Theme_Material_Light_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            dialog.setContentView(R.layout.aap_rate_dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.findViewById(R.id.cancel_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog, so the prompt appears again on the next launch that
                // meets both thresholds.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.never_ask_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.proceed_action).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app first; if no activity handles the market scheme, it
                    // opens the web page for the same package id.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
