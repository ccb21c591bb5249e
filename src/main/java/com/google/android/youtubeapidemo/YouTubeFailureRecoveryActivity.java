/*
 * Base activity for YouTube player screens that recovers from failed player initialization. A
 * subclass supplies the player provider. On a user-recoverable failure the library's error dialog
 * is shown under request code 1. When that dialog's result comes back, initialization is retried
 * with the key chosen by DeveloperKey. Any other failure shows a long toast built from the
 * error_player string and the result's text.
 */
package com.google.android.youtubeapidemo;

import android.content.Intent;
import android.widget.Toast;

import info.lanletec.newsfeedutil.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base class for YouTube video activities with failure recovery.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for this request starts the retry, not only a successful one.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization after the recovery dialog returns
            getYouTubePlayerProvider().initialize(DeveloperKey.getDeveloperKey(this), this);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
