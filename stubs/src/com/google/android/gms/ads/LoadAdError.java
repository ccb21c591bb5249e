// Stands in for AdMob's LoadAdError (com.google.android.gms.ads): ads are not served here, so
// every load ends with this error, "no fill" (code 3).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Runs the failure callback on the main thread after the caller's current step, as a load would. */
    static void postNoFill(java.util.function.Consumer<LoadAdError> onFailed) {
        new Handler(Looper.getMainLooper()).post(() -> onFailed.accept(new LoadAdError(3, "No fill.")));
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
