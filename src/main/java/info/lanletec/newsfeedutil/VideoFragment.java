/*
 * Shows videos for one category: a headline and up to 12 videos picked at random from a channel
 * chosen by host.pickRandomChannels, followed by the category's channel list. onCreateView
 * inflates the layout and shows the progress layout, then onActivityCreated starts RandomVideoTask
 * with the catgry_id argument. When RandomVideoTask finishes, it binds the random videos if there
 * are any, then starts VideoLoadTask, hides the progress layout and stops the host's refresh.
 * VideoLoadTask loads the category's channels and shows a channel adapter, or the host's notice
 * when there are none.
 */
package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedUtils;

import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VideoFragment extends Fragment {
    private NewsFeedBaseActivity host;
    private ViewGroup rootView;
    /**
     * Written by VideoLoadTask.doInBackground on a background thread and read in its
     * onPostExecute.
     */
    private List<Channl> channels;
    /**
     * Assigned only by VideoLoadTask, and only when channels were found.
     */
    private RecyclerView.Adapter adapter;
    private LinearLayout progressLayout;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        try {
            // getInt returns 0 when the key is absent from the arguments.
            int catId = getArguments().getInt("catgry_id");

            FeedUtils.executeParallel(new RandomVideoTask(catId), new String[0]);

        } catch (Exception ignore) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            this.host = (NewsFeedBaseActivity) getActivity();
            String catgryHeadline = getArguments().getString("catgry_headlne");
            this.rootView = (ViewGroup) ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.newsfeed_video_layout, container, false);
            host.applyListPadding(this.rootView.findViewById(R.id.videos_layout), false);
            this.host.applyListPadding(this.rootView.findViewById(R.id.videos_container), false);
            this.progressLayout = this.rootView.findViewById(R.id.listviewProgressLayout);
            // The progress layout stays up until RandomVideoTask finishes.
            this.progressLayout.setVisibility(View.VISIBLE);
            try {
                ((TextView) this.rootView.findViewById(R.id.headline_categ)).setText("Some Videos in " + catgryHeadline);
            } catch (Exception e) {
            }
        } catch (Exception ignore) {
        }
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    protected final class RandomVideoTask extends AsyncTask {
        private final int catgryId;
        private TextView headline;
        private LinearLayout videosLayout;

        RandomVideoTask(int catID) {
            this.catgryId = catID;
            // The constructor runs on the caller's thread and looks up views in rootView, so the
            // task must be created after onCreateView has set rootView; onActivityCreated keeps
            // that order.
            this.videosLayout = VideoFragment.this.rootView.findViewById(R.id.videos_layout);
            this.headline = VideoFragment.this.rootView.findViewById(R.id.random_vid_headline);
            // Both views stay hidden unless random videos arrive.
            this.videosLayout.setVisibility(View.GONE);
            this.headline.setVisibility(View.GONE);
        }

        @Override
        protected final Object doInBackground(Object[] paramArgs) {
            List randomVideos = new ArrayList();

            try {
                ArrayList catgryChannels = host.getChannelsByCategory(1, String.valueOf(catgryId));

                if (!host.isListEmpty(catgryChannels)) {
                    // Only the first channel from pickRandomChannels(catgryChannels, 1) is used to
                    // fetch videos.
                    Channl channl = (Channl) host.pickRandomChannels(catgryChannels, 1).get(0);
                    randomVideos = host.fetchChannelVideos(channl);
                }
            } catch (Exception e) {
            }

            if (!host.isListEmpty(randomVideos)) {
                List vidsList = new ArrayList();
                try {
                    int noOfItems = randomVideos.size();
                    Random rand = new Random();
                    // Draws random indexes with replacement, noOfItems times, and keeps each video
                    // only once. With 20 videos, 20 draws might give 13 distinct videos, and the
                    // loop stops at 12; with 5 videos, repeated draws can leave fewer than 5.
                    int randItemNum = rand.nextInt(noOfItems);

                    for (int i = 0; i < noOfItems; i++) {
                        _VOVideoItem _voVideoItem = (_VOVideoItem) randomVideos.get(randItemNum);
                        if (!vidsList.contains(_voVideoItem)) {
                            if (!host.isListEmpty(null)) {
                                throw null;
                            }
                            vidsList.add(_voVideoItem);
                        }

                        randItemNum = rand.nextInt(noOfItems);// new random number
                        if (vidsList.size() == 12) {
                            break;
                        }
                    }
                } catch (Exception ignore) {
                }
                // The sampled list replaces the full list of fetched videos.
                randomVideos = vidsList;
            }
            return randomVideos;
        }

        @Override
        protected final void onPostExecute(Object result) {
            List<_VOVideoItem> videosList = (List<_VOVideoItem>) result;
            try {
                if (!host.isListEmpty(videosList)) {
                    host.sortVideosDescending(videosList);
                    VideoListAdapter mAdapter = new VideoListAdapter(host, videosList, false);

                    host.setupRecyclerView(rootView, mAdapter, 2, true, false, R.id.newsfeed_layout_footer, false, true, false, false);

                    mAdapter.setOnItemClickListener(new VideoListItemClickListener(host, videosList, false));

                    // The headline and video section become visible only after the adapter is set;
                    // with no videos they stay hidden, as the constructor left them.
                    videosLayout.setVisibility(View.VISIBLE);
                    headline.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignore) {
            }

            try {
                // VideoLoadTask starts only after the random videos have been handled. The
                // progress and refresh indicators end here, not after the channel list loads.
                FeedUtils.executeParallel(new VideoLoadTask(catgryId), new String[0]);

                progressLayout.setVisibility(View.GONE);
                host.stopRefreshing();
            } catch (Exception e) {
            }
        }
    }

    protected final class VideoLoadTask extends AsyncTask {
        private int catgryId;

        VideoLoadTask(int catID) {
            this.catgryId = catID;
        }

        @Override
        protected final Object doInBackground(Object[] paramArgs) {
            // Starting with an empty list means the size check in onPostExecute still works when
            // the lookup throws.
            channels = new ArrayList();

            try {
                channels = host.getChannelsByCategory(1, String.valueOf(catgryId));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {

            try {
                // An empty list shows the host's notice; otherwise the channels are sorted by
                // host.sortSubscriptionsByHeadline, bound through CatgryChannelAdapter, and the
                // notice is hidden.
                if (channels.size() <= 0) {
                    host.setNoticeVisible(rootView, true);
                } else {
                    host.sortSubscriptionsByHeadline(channels);
                    adapter = new CatgryChannelAdapter(host, channels, true);
                    host.setupRecyclerView(rootView, adapter, 2, true, false, true, false);
                    host.setNoticeVisible(rootView, false);
                }
            } catch (Exception e) {
            }
        }
    }
}
