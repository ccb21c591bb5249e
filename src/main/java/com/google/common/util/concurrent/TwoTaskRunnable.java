package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

// Runs one of two tasks, chosen by the kind passed to the constructor.
public final class TwoTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The argument order differs from the field order (kind, first, second).
     */
    public TwoTaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kind 0 runs the task under a renamed thread, and any other kind reports the player error
        // to the bridge's listeners. Objects of the wrong type fail with ClassCastException only
        // when run.
        switch (this.kind) {
            case 0:
                Callables.threadRenaming((Runnable) this.second, (Supplier<String>) this.first).run();
                return;
            default:
                // The bridge's own error lambda is private: sendError parses the error's code
                // (in PlayerError order) back into the same error and posts it to the listeners.
                ((YouTubePlayerBridge) this.first).sendError(new String[]{"", "2", "5", "100", "101"}
                        [((PlayerConstants.PlayerError) this.second).ordinal()]);
                return;
        }
    }
}
