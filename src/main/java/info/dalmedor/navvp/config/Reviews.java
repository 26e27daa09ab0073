/*
 * Shows a two-button rate dialog, and the Reviews instance acts as both its click handler and its
 * cancel handler. The positive button, labelled "Hate it", opens an email chooser for support. The
 * neutral button, labelled "Like it", opens the app's store page. After either action, any
 * listener set through setOnClickListener receives the same click.
 */
package info.dalmedor.navvp.config;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import info.dalmedor.navvp.R;

public class Reviews implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    public Context hostActivity;
    /**
     * Optional extra listener, called after the built-in action on every click; it may stay null.
     */
    public DialogInterface.OnClickListener clickListener;
    public static final String TAG = "AppRater";

    public Reviews(Context activity) {
        super();
        hostActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Buttons are told apart by the which code, not by their labels, so changing the labels in
        // showDefaultDialog leaves the actions as they are.
        switch (which) {
            case AlertDialog.BUTTON_NEUTRAL: // Rate
                try {
                    hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + hostActivity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    hostActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + hostActivity.getPackageName())));
                }

                break;
            case AlertDialog.BUTTON_POSITIVE: // Support
                // The mail_text string becomes the mailto address part, and rate_app_text becomes
                // the subject.
                String uriText = hostActivity.getString(R.string.mail_text);
                Uri uri = Uri.fromParts("mailto", uriText, null);
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                String subject = hostActivity.getString(R.string.rate_app_text);
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                hostActivity.startActivity(Intent.createChooser(intent,
                        "Choose an Email client :"));

                break;
            // Any other button code only closes the dialog.
            default:
                dialog.dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(dialog, which);
        }
    }

    /**
     * Sets the click listener to be notified of clicks on any of the default
     * dialog buttons.
     *
     * @param l the listener to notify
     * @return this instance
     */
    public Reviews setOnClickListener(DialogInterface.OnClickListener l) {
        // Returns this so it can be chained before showDefaultDialog.
        clickListener = l;
        return this;
    }

    /**
     * Shows the rate dialog.
     */
    public void showDefaultDialog() {
        String aTitle = hostActivity.getString(R.string.rate_us_text);
        String aHateString = "Hate it";
        String aLikeString = "Like it";


        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity).setTitle(aTitle)
                .setPositiveButton(aHateString, this).setNeutralButton(
                        aLikeString, this).setOnCancelListener(this);

        // Cancelling the dialog reaches onCancel, which dismisses it without calling
        // clickListener.
        builder.setCancelable(true);
        builder.setIcon(R.drawable.ratelogo);
        builder.create().show();
    }

}
