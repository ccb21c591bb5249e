// Stands in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player). The stand-in views always initialise, so only SUCCESS is
// ever reported and no error can be recovered from.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
