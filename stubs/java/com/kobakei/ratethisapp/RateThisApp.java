// Replacement for the RateThisApp library (io.github.kobakei:ratethisapp), which the Maven registry does not serve.
// Only what the app calls: the app decides itself when to ask, so this just shows the dialog and reports the button pressed.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateThisApp {

    public static class Config {
        private String url;

        public Config() {
        }

        //the store page opened by "Rate now"
        public void setUrl(String url) {
            this.url = url;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }

    private static Config config = new Config();
    private static Callback callback;

    //the app asks only when it wants to, so there are no launch counts to keep
    public static void onCreate(Context context) {
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    //the app sets the callback after showing the dialog, so the buttons read it when clicked
    public static void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    public static void showRateDialog(final Context context) {
        final String url = config.url;
        // The dialog texts are fixed English and no answer is remembered, but the real library
        // uses string resources and stops asking after Yes or No.
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onYesClicked();
                        }
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            //no app can open the store page
                        }
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onNoClicked();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancelClicked();
                        }
                    }
                })
                .show();
    }
}
