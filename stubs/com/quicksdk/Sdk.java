package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/** Stand-in for the QuickSDK channel SDK's start, lifecycle and exit dialog. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(QuickSDK.TAG, "init productCode=" + productCode + " productKey=" + productKey);
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("productCode or productKey is empty", "");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) { Log.i(QuickSDK.TAG, "onCreate " + activity); }
    public void onRestart(Activity activity) { Log.i(QuickSDK.TAG, "onRestart " + activity); }
    public void onStart(Activity activity) { Log.i(QuickSDK.TAG, "onStart " + activity); }
    public void onPause(Activity activity) { Log.i(QuickSDK.TAG, "onPause " + activity); }
    public void onResume(Activity activity) { Log.i(QuickSDK.TAG, "onResume " + activity); }
    public void onStop(Activity activity) { Log.i(QuickSDK.TAG, "onStop " + activity); }
    public void onDestroy(Activity activity) { Log.i(QuickSDK.TAG, "onDestroy " + activity); }
    public void onNewIntent(Intent intent) { Log.i(QuickSDK.TAG, "onNewIntent " + intent); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(QuickSDK.TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void exit(Activity activity) {
        Log.i(QuickSDK.TAG, "exit dialog");
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> QuickSDK.getInstance().exitNotifier.onSuccess())
                .setNegativeButton("Cancel", (dialog, which) ->
                        QuickSDK.getInstance().exitNotifier.onFailed("exit cancelled", ""))
                .show();
    }
}
