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
        // Kind 0 runs Callables.b, and any other kind runs YouTubePlayerBridge.g. Objects of the
        // wrong type fail with ClassCastException only when run.
        switch (this.a) {
            case 0:
                Callables.b((Supplier) this.b, (Runnable) this.c);
                return;
            default:
                YouTubePlayerBridge.g((YouTubePlayerBridge) this.b, (PlayerConstants.PlayerError) this.c);
                return;
        }
    }
}
