package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

// Runs one of two tasks, chosen by the kind passed to the constructor.
public final class d_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The argument order differs from the field order: first goes to b, second to c, kind to a.
     */
    public d_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        // Kind 0 runs the task under a renamed thread, and any other kind reports the player error
        // to the bridge's listeners. Objects of the wrong type fail with ClassCastException only
        // when run.
        switch (this.a) {
            case 0:
                Callables.threadRenaming((Runnable) this.c, (Supplier<String>) this.b).run();
                return;
            default:
                // The bridge's own error lambda is private: sendError parses the error's code
                // (in PlayerError order) back into the same error and posts it to the listeners.
                ((YouTubePlayerBridge) this.b).sendError(new String[]{"", "2", "5", "100", "101"}
                        [((PlayerConstants.PlayerError) this.c).ordinal()]);
                return;
        }
    }
}
