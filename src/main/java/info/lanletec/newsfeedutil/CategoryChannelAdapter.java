package info.lanletec.newsfeedutil;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.feed.FeedUtils;
import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.Utils;

// Adapter for the managing channels ExpandableListView.
public final class CategoryChannelAdapter extends BaseExpandableListAdapter implements ChannelAdapter {
	// *** INSTANCE PROPERTIES ***
	private List<Catgry> categories;
	/**
	 * Keyed by category headline, so every category's headline must be a key here or the child
	 * lookups throw.
	 */
	private HashMap<String, List<Channl>> channelsByCategory;
	/**
	 * Only true entries are stored, since absent keys read as false, and clearing uses delete so
	 * the arrays hold just the set IDs.
	 */
	private SparseBooleanArray subscribedChannels, toggledCategories;
	private NewsFeedBaseActivity activity;

	// *** CONSTRUCTORS ***
	CategoryChannelAdapter(final ActivityChannelsForRefresh activity, final ArrayList categories, final HashMap channelsByCategory) {
		// The lists are kept by reference, not copied, so later changes to them show after
		// notifyDataSetChanged.
		this.activity = activity;
		this.categories = categories;
		this.channelsByCategory = channelsByCategory;
		this.subscribedChannels = new SparseBooleanArray();
		this.toggledCategories = new SparseBooleanArray();
	}

	// *** STATIC METHODS ***
	// Toggles the tracked state of a category.
	static void toggleCategory(final CategoryChannelAdapter adapter, final int categoryId) {
		// An absent key reads as false, so the first toggle stores true and the second removes the
		// entry.
		if (!adapter.toggledCategories.get(categoryId)) {
			adapter.toggledCategories.put(categoryId, true);
		} else {
			adapter.toggledCategories.delete(categoryId);
		}

		// Redraws the rows so the groups and children are bound again from the current state.
		adapter.notifyDataSetChanged();
	}

	// Records whether a channel is marked as subscribed.
	static void setChannelSubscribed(final CategoryChannelAdapter adapter, final int channelId, final boolean subscribed) {
		if (subscribed) {
			adapter.subscribedChannels.put(channelId, true);
		} else {
			adapter.subscribedChannels.delete(channelId);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Runs through runOnUiThread so the sparse array and notifyDataSetChanged are touched only on
	 * the main thread.
	 */
	final void toggleChannel(final int channelId) {
		activity.runOnUiThread(new Runnable() {
			public final void run() {
				// The current state is read when the runnable runs, so each call flips whatever is
				// stored at that moment.
				CategoryChannelAdapter.setChannelSubscribed(CategoryChannelAdapter.this, channelId, !subscribedChannels.get(channelId));
			}
		});
	}

	// Marks a channel as subscribed once its subscribe task has saved it.
	public final void onChannelSubscribed(final int channelId) {
		CategoryChannelAdapter.setChannelSubscribed(this, channelId, true);
	}

	// *** INSTANCE METHODS ***
	// Returns the channel.
	@Override
	public final Object getChild(final int groupPosition, final int childPosition) {
		// Two lookups: group position to category headline, then headline to that category's
		// channel list.
		return this.channelsByCategory.get(this.categories.get(groupPosition).getCatgry_headlne()).get(childPosition);
	}

	// Returns the channel's ID.
	@Override
	public final long getChildId(final int groupPosition, final int childPosition) {
		// Uses the channel's database ID; hasStableIds returns false, so the list does not rely on
		// it across data changes.
		return this.channelsByCategory.get(this.categories.get(groupPosition).getCatgry_headlne()).get(childPosition).get_id();
	}

	// Returns the channel's view.
	@Override
	public final View getChildView(final int groupPosition, final int childPosition, final boolean isLast, View convertView, final ViewGroup parent) {
		// Any exception while binding is swallowed, and convertView is returned as it stands.
		try {
			// If the convertView is null, instantiate a new view object,
			// else reuse it.
			ChannelViewHolder holder;

			// New rows are looked up and styled once, and the holder is stored as the tag so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ChannelViewHolder();
				final LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_channel_subscription, parent, false);
				// Use the ImageView to display the channel's logo, the
				// TextView to display the channel's headline, and the
				// SwitchCompat to toggle the channel's subscription status.
				holder.imageView = (ImageView) convertView.findViewById(R.id.logoView);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.titleView = (TextView) convertView.findViewById(R.id.channelTitleView);
				holder.titleView.setTypeface(Utils.loadRobotoMedium(this.activity));
				holder.subscribeSwitch = (SwitchCompat) convertView.findViewById(R.id.channelSubscribedSwitch);
				convertView.setTag(holder);
			} else {
				holder = (ChannelViewHolder) convertView.getTag();
			}

			// Stays 0 when the map or the channel is null.
			int channelId = 0;

			if (this.channelsByCategory != null) {
				final Channl channel = this.channelsByCategory.get(this.categories.get(groupPosition).getCatgry_headlne()).get(childPosition);

				if (channel != null) {
					// Get the channel's logo, headline, subscription
					// status, and ID.
					final String channelLogoUrl = channel.getChannl_imgeurl();
					final String channelHeadline = channel.getChannl_headlne();
					channelId = channel.get_id();
					// Display the channel's headline and subscription
					// status.
					holder.channelId = channelId;
					holder.titleView.setText(channelHeadline);
					holder.subscribeSwitch.setChecked(this.activity.isChannelSubscribed(channel));
					holder.subscribeSwitch.setOnClickListener(new View.OnClickListener() {
						// A switch has already flipped its checked state when onClick runs, so
						// isChecked gives the new state.
						public final void onClick(final View view) {
							// The listener is set again on every bind, so holder.channelId and the
							// captured channel belong to the same row.
							toggleChannel(holder.channelId);

							if (holder.subscribeSwitch.isChecked()) {
								channel.setChannl_subscrb("Y");
								// The flag is set on the shared Channl object before the task is
								// queued, so the row shows the new state right away.
								FeedUtils.executeParallel(activity.new SubscribeChannelTask(true, null), channel);
							} else {
								channel.setChannl_subscrb("N");
								FeedUtils.executeParallel(activity.new UnsubscribeChannelTask(true, null), channel);
							}
						}
					});
					// The logo is keyed by the channel ID as a string.
					this.activity.loadChannelLogo(holder.imageView, String.valueOf(holder.channelId), channelLogoUrl);
				}
			}
		} catch (final Exception ignored) {
			this.activity.noOp();
		}

		return convertView;
	}

	// Returns the number of children of a parent category.
	@Override
	public final int getChildrenCount(final int groupPosition) {
		// Same lookup as getChild; a headline missing from the map throws here.
		return channelsByCategory.get(categories.get(groupPosition).getCatgry_headlne()).size();
	}

	// Returns the category at the specified position.
	@Override
	public final Object getGroup(final int groupPosition) {
		return this.categories.get(groupPosition);
	}

	// Returns the number of categories.
	@Override
	public final int getGroupCount() {
		return this.categories.size();
	}

	// Returns the ID of the category at the specified position.
	@Override
	public final long getGroupId(final int groupPosition) {
		return this.categories.get(groupPosition).get_id();
	}

	// Returns the category's view.
	@Override
	public final View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
		try {
			final Catgry category = (Catgry) getGroup(groupPosition);
			String categoryHeadline = null, isBookmarkedYN;
			final TextView titleView;
			final SwitchCompat bookmarkSwitch;
			// Fallback checked state used when the category is not bookmarked.
			final boolean enableCheck = false;

			// Group rows carry no holder, so their views are looked up again on every bind.
			if (convertView == null) {
				// Instantiate a new view object.
				convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_category_and_channel_subscription, parent, false);
			}

			if (category != null) {
				categoryHeadline = category.getCatgry_headlne();
				final int categoryId = category.get_id();
				// Display the category's headline.
				titleView = (TextView) convertView.findViewById(R.id.tv_categoryHead);
				titleView.setTypeface(Utils.loadRobotoBold(this.activity));
				titleView.setTextAppearance(this.activity, 2132018274);
				// The stored colour has no leading '#'; a value parseColor rejects keeps the text
				// appearance's colour, and the rest of the row is still bound.
				try {
					titleView.setTextColor(Color.parseColor("#" + category.getCatgry_catcolr()));
				} catch (final IllegalArgumentException badColour) {}
				titleView.setText(categoryHeadline.toUpperCase());
				isBookmarkedYN = category.getCatgry_bookmrk();
				bookmarkSwitch = (SwitchCompat) convertView.findViewById(R.id.cb_bookmark);

				// Disable switches for News and Entertainment categories.
				if (categoryHeadline.toLowerCase().startsWith("news") || categoryHeadline.equalsIgnoreCase("entertainment")) {
					// Show the switch as checked.
					bookmarkSwitch.setChecked(true);
					// Without a listener here, these switches cannot be changed from the row.
					bookmarkSwitch.setEnabled(false);
				} else {
					bookmarkSwitch.setEnabled(true);
					// Checked only when the bookmark flag is "Y" in any case; null or blank gives
					// false.
					bookmarkSwitch.setChecked(!this.activity.isNullOrBlank(isBookmarkedYN) && isBookmarkedYN.equalsIgnoreCase("Y") ? true : enableCheck);
					bookmarkSwitch.setOnClickListener(new View.OnClickListener() {
						public final void onClick(final View view) {
							CategoryChannelAdapter.toggleCategory(CategoryChannelAdapter.this, categoryId);

							// The switch has already flipped, so this reads the new state.
							if (bookmarkSwitch.isChecked()) {
								category.setCatgry_bookmrk("Y");
								FeedUtils.executeParallel(activity.new BookmarkCategoryTask(), category);
							} else {
								category.setCatgry_bookmrk("N");
								FeedUtils.executeParallel(activity.new UnbookmarkCategoryTask(), category);
							}

							// Every channel in the category follows the new switch state, not just
							// the bookmark.
							FeedUtils.executeParallel(new SubscribeAllTask(bookmarkSwitch.isChecked(), categoryId), new Void[0]);
						}
					});
				}
			}
		} catch (final Exception ignored) {
			this.activity.noOp();
		}

		return convertView;
	}

	// Asynchronously subscribes or unsubscribes all channels belonging to a category.
	final class SubscribeAllTask extends AsyncTask {
		// *** INSTANCE PROPERTIES ***
		private boolean subscribe;
		private int categoryId;

		SubscribeAllTask(final boolean subscribe, final int categoryId) {
			this.subscribe = subscribe;
			this.categoryId = categoryId;
		}

		/**
		 * Runs the query off the main thread, then queues one parallel task per channel, passing
		 * this adapter to each.
		 */
		protected final Object doInBackground(final Object... voids) {
			try {
				final List channels = activity.getChannelsByCategory(0, String.valueOf(this.categoryId));

				if (this.subscribe) {
					// The cast needs the query to return an ArrayList; any other type throws and
					// is swallowed.
					for (final Channl channel : (ArrayList<Channl>) channels) {
						channel.setChannl_subscrb("Y");
						FeedUtils.executeParallel(activity.new SubscribeChannelTask(false, CategoryChannelAdapter.this), channel);
					}
				} else {
					for (final Channl channel : (ArrayList<Channl>) channels) {
						channel.setChannl_subscrb("N");
						FeedUtils.executeParallel(activity.new UnsubscribeChannelTask(false, CategoryChannelAdapter.this), channel);
					}
				}
			} catch (final Exception ignored) {
				activity.noOp();
			}

			return null;
		}
	}

	// Returns true if the channel is selectable.
	@Override
	public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
		// Children must be selectable to receive clicks.
		return true;
	}

	@Override
	public final boolean hasStableIds() {
		// IDs are not promised to stay the same across data changes.
		return false;
	}

	/**
	 * Caches a channel row's views and the ID it is currently bound to.
	 */
	static final class ChannelViewHolder {
		int channelId;
		ImageView imageView;
		TextView titleView;
		SwitchCompat subscribeSwitch;
	}
}
