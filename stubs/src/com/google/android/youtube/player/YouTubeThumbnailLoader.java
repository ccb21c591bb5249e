// Stands in for the YouTube Android Player API's YouTubeThumbnailLoader
// (com.google.android.youtube.player): reports the video it is given as loaded, on the main
// thread, unless it was released first.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

public final class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!released && listener != null) {
                listener.onThumbnailLoaded(view, videoId);
            }
        });
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void release() {
        released = true;
    }

    public enum ErrorReason {
        UNKNOWN
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
