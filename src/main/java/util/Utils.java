/*
 * Gathers static argument checks and font loaders. The checks throw IllegalArgumentException or
 * NullPointerException when a condition fails and otherwise return without effect. The font
 * loaders create a Typeface from a font file in the app's assets. Neither constructor does
 * anything.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public final class Utils {
    public Utils() {

    }

    public Utils(int i) {

    }

    /**
     * Accepts 1 and above. A value of 0 throws with the message "Expected positive parallelism
     * level, but got 0".
     */
    public static final void checkParallelism(int parallelism) {
        boolean valid = false;
        if (parallelism >= 1) {
            valid = true;
        }

        if (!valid) {
            String message = "Expected positive parallelism level, but got " + parallelism;
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("Argument must not be null");
        }
    }


    public static void checkArgument(boolean condition, String error) {
        if (!condition) {
            throw new IllegalArgumentException(error);
        }
    }

    public static Typeface loadRobotoMedium(Context ctx) {
        // Creates a new Typeface on each call, so callers wanting reuse must cache it. The call
        // fails if the asset file is absent.
        return Typeface.createFromAsset(ctx.getAssets(), "Roboto-Medium.ttf");
    }

    public static Typeface loadRobotoBold(Context ctx) {
        return Typeface.createFromAsset(ctx.getAssets(), "Roboto-Bold.ttf");
    }

    public static final void checkFrame(Continuation frame) {
        // Fails when frame is null, with the parameter name "frame" in the error.
        Intrinsics.checkNotNullParameter(frame, "frame");
    }
}
