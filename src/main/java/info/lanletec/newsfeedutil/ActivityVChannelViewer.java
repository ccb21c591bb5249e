/*
 * Shows a video list with a YouTube player in one of two modes chosen by the launch extras. Mode
 * 200 reads a parcelable Channl and loads its videos with ChannelVideosTask. Mode 100 takes a
 * search query and a selected video id and title. After the views are bound, onContentRefresh
 * starts the fetch for the mode. Loaded videos pass through onVideosLoaded into a
 * VideoListAdapter, and onExtraLoaded then plays one on ytPlayer. Returning from the live-feed
 * player replays the stored id.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.feed.FeedUtils;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

import util.Utils;

public class ActivityVChannelViewer extends NewsFeedBaseActivity implements YouTubePlayer.OnInitializedListener {
    private TextView headlineView; // display the current video title and/or channel headline
    private String searchQuery;
    private boolean fromChannel; // channel or search
    private String videoTitle; // the title of the selected video to view
    private VideoListAdapter videoAdapter;
    private WebView webView;
    private YouTubePlayer youTubePlayer;
    /**
     * Sent back under the last_article_position extra, with result code 300, when back is pressed.
     */
    private int lastArticlePosition;
    /**
     * Player from the androidyoutubeplayer library, used by onExtraLoaded and onActivityResult to
     * load videos. Every call on it sits inside a try block, so a failure stops only that step.
     */
    com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer ytPlayer;

    /**
     * Binds the header views and ties the YouTube player view to the activity lifecycle. It then
     * fills the header for the current mode and starts the first fetch through onContentRefresh.
     * If any step throws, the rest is skipped silently, including the fetch.
     */
    private void populateChannelView() {
        try {
            webView = findViewById(R.id.video_web_view);
            // Kept hidden; this screen plays video through the YouTube player view instead.
            webView.setVisibility(View.GONE);

            TextView txtHeader = findViewById(R.id.txt_channel_name);
            txtHeader.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf"));

            headlineView = findViewById(R.id.txt_headline_time);
            headlineView.setTypeface(Utils.loadRobotoMedium(this));
            headlineView.setText("");

            ImageView channelLogoView = findViewById(R.id.image_football_channel);


            final TextView watchLiveView = findViewById(R.id.txt_live_feed);
            watchLiveView.setTypeface(Utils.loadRobotoBold(this));

            ///////// use youtube player for youtube videos /////////////////////////////////
            try {
                YouTubePlayerView playerView = findViewById(R.id.video_youtube_view);
                // Registering the view as a lifecycle observer ties its state to this activity.
                // The listener is added after that, on the same view.
                getLifecycle().addObserver(playerView);
                playerView.addYouTubePlayerListener(new ChannelViewerPlayerListener(this));
            } catch (Exception e) {
                //ignore
            }
            //////////////////////////////////////////////////////////////
            if (fromChannel) {
                // Set in onCreate from the parcelable extra in mode 200. Null here skips the whole
                // channel header.
                Channl channel = selectedChannel;
                if (channel != null) {
                    ///////// set the headline for the channel
                    int channelId = channel.get_id();

                    String headline = selectedChannel.getChannl_headlne();
                    String logoUrl = selectedChannel.getChannl_imgeurl();
                    String url = selectedChannel.getChannl_livfeed();

                    headlineView.setText(headline);
                    txtHeader.setText(headline);

                    ///////// set the channel logo in the title header
                    if (logoUrl != null) {
                        //load logo from URL
                        if (channelLogoView.getVisibility() == View.GONE)
                            channelLogoView.setVisibility(View.VISIBLE);

                        // The channel id as text, for example 42 becomes "42", is passed as both
                        // of the first two arguments of loadChannelLogo.
                        String imgUrlStr = "" + channelId;
                        loadChannelLogo(imgUrlStr, imgUrlStr, logoUrl, channelLogoView, true);

                    } else channelLogoView.setVisibility(View.GONE);

                    ///////// show the live feed link; a click launches the video player
                    if (!isNullOrBlank(selectedChannel.getChannl_livfeed())) {
                        // Shown only when the live feed URL is neither null nor blank. url and
                        // headline are captured for the click handler below.
                        watchLiveView.setVisibility(View.VISIBLE);

                        watchLiveView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                Intent prevIntent = new Intent(ActivityVChannelViewer.this, ActivityVideoPlayer.class);
                                prevIntent.putExtra("info.lanletec.newsfeedutil.URL_WEB_CONTENT_KEY", url);
                                prevIntent.putExtra("info.lanletec.newsfeedutil.EXTRA_SCREEN_TITLE_KEY", headline);
                                // Request code 200 is the value onActivityResult checks to replay
                                // the stored video on return.
                                startActivityForResult(prevIntent, 200);
                            }
                        });
                    }
                }
            } else {
                // Search mode has no channel, so the logo and live link are hidden. The headline
                // is hidden too when no video title was passed.
                channelLogoView.setVisibility(View.GONE);
                watchLiveView.setVisibility(View.GONE);
                if (isNullOrBlank(getVideoTitle()))
                    headlineView.setVisibility(View.GONE);
            }
            List<_VOVideoItem> videoList = new ArrayList<>();

            // Runs last, after headlineView is bound, because onExtraLoaded writes to it when a
            // channel load completes.
            onContentRefresh();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Each call starts a new task through FeedUtils.executeParallel with an empty argument array.
     * Any failure to start one is swallowed.
     */
    @Override
    protected final void onContentRefresh() {
        ///////// do a search for browse videos by channel or search item
        try {
            // Channel mode fetches the channel's videos. Search mode passes both searchQuery and
            // the selected video id from getRelatedVideoId().
            if (fromChannel) {
                FeedUtils.executeParallel(new ChannelVideosTask(), new String[0]);
            } else {
                FeedUtils.executeParallel(new VideoSearchTask(searchQuery, getRelatedVideoId()), new String[0]);
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Replaces the adapter with one over the new list and gives the click listener that same list,
     * so adapter positions and click positions refer to the same items. onExtraLoaded reads its
     * selected item from this adapter.
     */
    @Override
    protected final void onVideosLoaded(List<_VOVideoItem> videoList) {
        try {
            videoAdapter = new VideoListAdapter(this, videoList, false);

            // Load and display the video items
            setupRecyclerView(null, videoAdapter, 2,
                    true, false, R.id.btn_Empty_Refresh,
                    false, true, false, false);
            videoAdapter.setOnItemClickListener(new VideoListItemClickListener(this, videoList, true));
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the live feed player replays the stored video id from 0 seconds. Nothing
        // plays while ytPlayer is null.
        if (requestCode == 200) {
            try {
                String videoId = getRelatedVideoId();
                if (!videoId.isEmpty() && ytPlayer != null) {
                    ytPlayer.loadVideo(videoId, 0);
                }
            } catch (Exception e) {
                //ignore
            }

        }
        // The superclass call runs for every request code, after any replay.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("info.lanletec.newsfeedutil.last_article_position", lastArticlePosition);
        // setResult must come before super.onBackPressed, which finishes the activity and delivers
        // result 300 with the position.
        setResult(300, intent);

        super.onBackPressed();
    }

    @SuppressLint("StaticFieldLeak")

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_viewer);

        String headline = "";
        setTitleOnly(headline, false);
        View releasableContent = findViewById(R.id.btn_Empty_Refresh);
        applyListPadding(releasableContent, false);

        try {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // getInt returns 0 when the mode extra is missing. Neither branch then runs, so
                // fromChannel stays false while the views below are still set up in search layout.
                int mode = extras.getInt("info.lanletec.newsfeedutil.EXTRA_VIDEO_PLAYER_MODE");

                if (mode == 200) {
                    List<Channl> list = new ArrayList<>();

                    // If the extra is missing, the getChannl_feedurl call below throws and the
                    // outer catch swallows it, leaving the screen unpopulated.
                    selectedChannel = extras.getParcelable("info.lanletec.newsfeedutil.parcelable_key");
                    String feedUrl = selectedChannel.getChannl_feedurl();
                    // Takes the last two path segments: for a feed URL ending in /a/b, key is "a"
                    // and val is "b".
                    String[] ss = feedUrl.split("/");
                    String key = ss[ss.length - 2];
                    String val = ss[ss.length - 1];

                    // Selects the channel branches in populateChannelView, onContentRefresh and
                    // onExtraLoaded.
                    fromChannel = true;
                } else if (mode == 100) {
                    searchQuery = extras.getString("info.lanletec.newsfeedutil.EXTRA_SEARCH_QUERY");
                    String videoId = extras.getString("info.lanletec.newsfeedutil.EXTRA_VIDEO_ID_SELECTED");
                    videoTitle = extras.getString("info.lanletec.newsfeedutil.EXTRA_VIDEO_TITLE");
                    // In search mode, the search query slot holds the video id and the saved video title
                    // holds its title. onExtraLoaded reads both back.
                    setRelatedVideoId(videoId);
                    setVideoTitle(videoTitle);
                    fromChannel = false;
                }
                // Refresh handling is set up before populateChannelView starts the first fetch.
                setupSwipeRefresh(null);
                setupRefreshListener();
                populateChannelView();
                screenTitle = headline;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_channel_viewer, menu);
        setMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        try {
            // Only drops this activity's reference to the player before the superclass teardown.
            if (youTubePlayer != null) {
                youTubePlayer = null;
            }
        } catch (Exception e) {
            //ignore
        }

        super.onDestroy();
    }

    /////////////////////////////////////// YouTube listeners
    @Override
    public final void onInitializationFailure(
            YouTubePlayer.Provider provider,
            YouTubeInitializationResult result) {
        // A recoverable error shows the library's error dialog with request code 1. Any other
        // error shows a long toast built from the player_error format string and the result's
        // text.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            String error = String.format(getString(R.string.player_error), result.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps the initialized player and, unless it was restored, plays the selected video.
     */
    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider,
                                              YouTubePlayer player, boolean wasRestored) {
        youTubePlayer = player;

        if (!wasRestored) {
            try {
                onExtraLoaded();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Each share or open action uses a watch URL built by appending the stored related video id to
     * the YouTube watch prefix. Handled items return true; any other item, or an exception, falls
     * through to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            String videoId = getRelatedVideoId();
            String videoUrl = "https://www.youtube.com/watch?v=" + videoId;

            int id = item.getItemId();
            if (id == R.id.action_home) {
                finish();
                return true;
            } else if (id == R.id.action_settings) {
                // Consumed with no action here.
                return true;
            } else if (id == R.id.action_share_facebook) {
                shareToApp("facebook", null, videoUrl);
                return true;
            } else if (id == R.id.action_share_twitter) {
                shareToApp("twitter", null, videoUrl);
                return true;
            } else if (id == R.id.action_share_email) {
                shareToApp("mail", null, videoUrl);
                return true;
            } else if (id == R.id.action_share_other) {
                shareApp(videoUrl);
                return true;
            } else if (id == R.id.action_view_external) {
                openUrl(videoUrl);
                return true;
            }
        } catch (Exception e) {
            //ignore
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            if (youTubePlayer != null) {
                youTubePlayer.getCurrentTimeMillis();
            }
        } catch (Exception e) {
            //ignore
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Hide System UI to use the entire screen
        try {
            hideSystemUi();
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("StaticFieldLeak")

    @Override
    protected final void onExtraLoaded() {
        // Called from onInitializationSuccess for a fresh player and from ChannelVideosTask after
        // a load. In search mode headlineView shows the title or is hidden when the title is
        // blank; in channel mode it takes the title only when a video is loaded. Exceptions are
        // swallowed.
        try {
            String videoId = getRelatedVideoId(); // search query holds the videoId
            String videoTitle = getVideoTitle();
            // Search mode plays the id stored in the search query. Channel mode plays the adapter
            // item at the selected video position instead.
            if (!fromChannel && videoId != null) {
                // a video will always be searched from browser tab
                ytPlayer.loadVideo(videoId, 0);
                if (isNullOrBlank(videoTitle)) {
                    headlineView.setVisibility(View.GONE);
                } else {
                    headlineView.setText(videoTitle);
                    headlineView.setVisibility(View.VISIBLE);
                }
            } else {
                _VOVideoItem voVideoItem;
                // With no adapter yet, as before the first channel load, voVideoItem stays null
                // and the stored related id is played instead.
                if (videoAdapter != null) {
                    voVideoItem = videoAdapter.getItem(getSelectedVideoPosition());
                } else {
                    voVideoItem = null;
                }
                if (voVideoItem != null) {
                    videoId = voVideoItem.getTitle();
                    videoTitle = voVideoItem.getThumbnailUrl();
                }
                if (videoId != null && ytPlayer != null) {
                    // Storing the played id keeps sharing, opening externally and the replay in
                    // onActivityResult pointed at the video now playing.
                    setRelatedVideoId(videoId);
                    ytPlayer.loadVideo(videoId, 0);
                    headlineView.setText(videoTitle);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Fetches the selected channel's videos off the main thread and delivers them on the main
     * thread. onPreExecute clears the header and shows the loading indicator, and onPostExecute
     * hides the indicator whichever way the load went.
     */
    protected final class ChannelVideosTask extends AsyncTask {
        @Override
        @SuppressLint("DefaultLocale")
        protected final Object doInBackground(Object[] params) {
            // Starts empty, so a missing channel or a failed fetch still returns a list, which
            // onPostExecute reports with the no_channel_videos toast.
            ArrayList videoList = new ArrayList<>();
            try {
                Channl channel = selectedChannel;
                if (channel != null) {
                    videoList = fetchChannelVideos(channel);
                }
            } catch (Exception e) {
                //ignore
            }
            return videoList;
        }

        @Override
        protected final void onPostExecute(Object videoList) {
            List<_VOVideoItem> voVideoItems = (List<_VOVideoItem>) videoList;
            if (voVideoItems.size() > 0) {
                // Order matters here. onVideosLoaded creates the adapter, and the selected video position is reset to 0,
                // before onExtraLoaded reads that adapter to play the first video.
                sortVideosDescending(voVideoItems);
                onVideosLoaded(voVideoItems);
                setSelectedVideoPosition(0);
                onExtraLoaded();
            } else {
                showToast(0, getString(R.string.no_channel_videos));
            }

            setLoadingIndicator(false);
        }

        @Override
        protected final void onPreExecute() {
            bindHeader(null);
            setLoadingIndicator(true);
        }
    }
}
