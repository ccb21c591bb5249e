/*
 * Loads and shows the channels of one category in a grid. onCreateView inflates the layout, shows
 * the progress indicator and puts an empty channels list, wrapped in a ChannelArrayAdapter, on the
 * activity's shared articleGrid. onActivityCreated then starts LoadChannelsTask with the category
 * ID from the arguments. The task reads the channels on a background thread, and its onPostExecute
 * sorts them into the list the adapter was given. onPostExecute relies on the views and adapter
 * that onCreateView set up.
 */
package info.lanletec.newsfeedutil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.feed.FeedUtils;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;

// Displays channels.
public class ChannelsFragment extends Fragment {
	// *** INSTANCE PROPERTIES ***
	private ArrayList channels;
	/**
	 * Written on the background thread, then read by onPostExecute on the UI thread.
	 */
	public ArrayList loadedChannels;
	private ViewGroup rootView;
	private ChannelArrayAdapter channelAdapter;
	private LinearLayout progressView;
	private NewsFeedBaseActivity activity;

	// *** OVERRIDDEN METHODS ***
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			// With no arguments this throws, the exception is swallowed and no load starts, so the
			// progress indicator stays visible.
			final int categoryId = getArguments().getInt("catgry_id");
			// Load the category's channels.
			FeedUtils.executeParallel(new LoadChannelsTask(categoryId), new String[0]);
		} catch (final Exception ignored) {
		}

		return;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		try {
			this.activity = (NewsFeedBaseActivity) getActivity();
			rootView = (ViewGroup) ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.user_view, container, false);
			progressView = (LinearLayout) rootView.findViewById(R.id.estn_progress);
			// Display progress indicator.
			progressView.setVisibility(View.VISIBLE);
			channels = new ArrayList();
			channelAdapter = new ChannelArrayAdapter(this.activity, channels);
			// The grid is stored on the activity, so later code and this fragment's task work on
			// the same GridView.
			this.activity.articleGrid = (GridView) this.rootView.findViewById(R.id.my_grid);
			ViewCompat.setNestedScrollingEnabled(this.activity.articleGrid, true);
			this.activity.articleGrid.setColumnWidth(this.activity.columnWidth);
			// Show selected channels.
			this.activity.articleGrid.setVisibility(View.VISIBLE);
			// Display channels adapter.
			this.activity.articleGrid.setAdapter(channelAdapter);

			this.activity.articleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					// The adapter itself supplies the channel at the tapped position, so clicks
					// follow whatever it currently shows.
					final Channl channel = channelAdapter.getItem(position);
					NewsFeedBaseActivity.openChannelViewer(getActivity(), channel, 200, null, null, null);
				}
			});
		} catch (final Exception ignored) {
		}

		return rootView;
	}

	// Asynchronously loads channels.
	protected final class LoadChannelsTask extends AsyncTask {
		// *** INSTANCE PROPERTIES ***
		private int categoryId;

		LoadChannelsTask(final int categoryId) {
			this.categoryId = categoryId;
		}

		// *** INSTANCE METHODS ***
		protected final Object doInBackground(final Object... params) {
			// Load the category's channels.
			loadedChannels = new ArrayList();

			try {
				// If the DAO throws, the empty list created above remains, and onPostExecute takes
				// the no-channels branch.
				loadedChannels = activity.channelDao.getByCategory(this.categoryId);
			} catch (final Exception ignored) {
			}

			// The result is never used; onPostExecute reads the loadedChannels field directly.
			return null;
		}

		protected final void onPostExecute(final Object result) {
			try {
				// A null or empty result both lead to the empty-message branch.
				if (loadedChannels != null && loadedChannels.size() > 0) {
					// Sort the channels by headline.
					NewsFeedBaseActivity.sortSubscriptionsByHeadline(loadedChannels);
					// Get the channel grid's saved position.
					final int savedPosition = activity.retainedFragment.getSavedGridPosition();

					// Add to the channels array adapter.
					// Clear the list adapter's contents.
					if (channels != null) {
						// Clearing first makes a reload replace the grid's contents instead of
						// adding to them.
						channels.clear();
						channels.addAll(loadedChannels);
						channelAdapter.notifyDataSetChanged();

						// Scroll the channel grid to its previous position.
						activity.articleGrid.setSelection(savedPosition);
					}
				} else {
					// Show a message if no channels are available.
					if (activity.prefs.getBoolean(activity.eulaKey, false) && !NewsFeedBaseActivity.emptyMessageShown
 && channels != null && channels.size() < 1) {
						// Shown only when the preference named by eulaKey is true, the empty
						// message has not been flagged as shown, and the grid is still empty.
						activity.showToast(0, activity.getString(R.string.no_user_sources));
					}
				}
			} catch (final Exception ignored) {
			}

			// A separate try block, so the indicators are cleared even if populating the grid
			// threw.
			try {
				// Hide progress indicator.
				progressView.setVisibility(View.GONE);
				// Stop the refresh loading indicator.
				activity.stopRefreshing();
			} catch (final Exception ignored) {
				activity.noOp();
			}
		}
	}
}
