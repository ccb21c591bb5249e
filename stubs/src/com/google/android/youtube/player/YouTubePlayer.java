// Stands in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player):
// only the types and the member the app names; playback itself uses androidyoutubeplayer.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    int getCurrentTimeMillis();

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
