/*
 * Drives a RecyclerView of channels in which negative ids mark special rows: an empty-state view,
 * a loading row, a "get more" button and a footer. Real channel rows are drawn either compact
 * (logo, title, bookmark checkbox) or full (logo, title, description, feed host, bookmark box,
 * subscribe switch), and compactMode chooses which one for the adapter's lifetime. The bookmark
 * and subscribe controls flip an entry in a SparseBooleanArray keyed by channel id, hand the
 * change to the activity or to a background subscribe task, and refresh the whole list. Stable ids
 * come straight from the channel ids, so no two rows may share an id, sentinel rows included.
 */
package info.lanletec.newsfeedutil;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedUtils;
import info.lanletec.dbutils.channl.vo.Channl;

import java.net.URL;
import java.util.List;

final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    // view types returned by getItemViewType
    private static final int TYPE_CHANNEL = 0;
    /**
     * These values only need to differ from each other. They are the view-type keys that
     * getItemViewType returns and onCreateViewHolder switches on.
     */
    private static final int TYPE_BUTTON_GET_MORE = 10;
    private static final int TYPE_EMPTY = 20;
    private static final int TYPE_LOADING = 30;
    private static final int TYPE_FOOTER = 40;

    private NewsFeedBaseActivity activity;
    private boolean compactMode;
    private List<Channl> channels;
    /**
     * Only holds the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View actionView;
    /**
     * In full rows this picks either the subscribe switch or the action layout. It is false from
     * construction.
     */
    private boolean showSubscribe;
    private View.OnClickListener clickListener;
    private boolean selectMode;
    /**
     * Keyed by channel id, not by adapter position. An id is present only while it is toggled on.
     */
    private SparseBooleanArray checkedStates;

    /**
     * selectMode is passed on to bookmark toggles in compact rows. The list is held by reference,
     * so caller changes show up on the next notify.
     */
    ChannelListAdapter(NewsFeedBaseActivity paramBaseNewsActivity, List paramList, boolean selectMode, boolean compactMode) {
        // Must be set before the adapter is attached, so RecyclerView matches views across updates
        // by the channel ids from getItemId.
        setHasStableIds(true);
        activity = paramBaseNewsActivity;
        channels = paramList;
        this.selectMode = selectMode;
        checkedStates = new SparseBooleanArray();
        this.compactMode = compactMode;
        showSubscribe = false;
    }

    /**
     * Flips the entry for one channel id: an absent id is stored as true and a present one is
     * removed. For example, toggling id 42 twice leaves no entry. It then rebinds every row, and
     * each rebind reads bookmark and subscribe state from the activity again.
     */
    static void toggleChecked(ChannelListAdapter paramChannelListAdapter, int paramInt) {
        if (!paramChannelListAdapter.checkedStates.get(paramInt, false))
            paramChannelListAdapter.checkedStates.put(paramInt, true);
        else
            paramChannelListAdapter.checkedStates.delete(paramInt);
        paramChannelListAdapter.notifyDataSetChanged();
    }

    public final void setItemClickListener(View.OnClickListener paramOnClickListener) {
        clickListener = paramOnClickListener;
    }

    /**
     * Sentinel rows are counted too, because they sit in the same list as the channels.
     */
    public final int getItemCount() {
        return channels.size();
    }

    public final long getItemId(int paramInt) {
        return channels.get(paramInt).get_id();
    }

    /**
     * Any id of 0 or more is a channel. -600 maps to empty, -800 to loading and -400 to get more,
     * and every other negative id is a footer. For example, id -1 gives TYPE_FOOTER.
     */
    public final int getItemViewType(int paramInt) {
        if (channels.get(paramInt).get_id() >= 0) {
            return TYPE_CHANNEL;
        } else if (channels.get(paramInt).get_id() == -600) {
            return TYPE_EMPTY;
        } else if (channels.get(paramInt).get_id() == -800) {
            return TYPE_LOADING;
        } else if (channels.get(paramInt).get_id() == -400) {
            return TYPE_BUTTON_GET_MORE;
        } else
            return TYPE_FOOTER;
    }

    /**
     * Only channel, get-more and loading rows are bound here. Empty and footer rows show their
     * layout as it was inflated.
     */
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            int type = getItemViewType(position);

            if (type == TYPE_CHANNEL) {
                if (compactMode) {
                    // The cast holds because onCreateViewHolder builds a SelectableHolder for
                    // channel rows whenever compactMode is set, and compactMode only changes in
                    // the constructor.
                    SelectableHolder selectableHolder = (SelectableHolder) holder;
                    if (channels == null)
                        return;
                    final Channl channel = channels.get(position);
                    String headline = channel.getChannl_headlne();
                    String imgeUrl = channel.getChannl_imgeurl();

                    String bookmark = channel.getChannl_bookmrk();

                    // The id is stored on the holder and kept as a final local, so the click
                    // handler toggles the channel bound at this moment and not one bound later
                    // into the recycled holder.
                    final int channelId = selectableHolder.channelId = channel.get_id();
                    selectableHolder.titleView.setText(headline);
                    // The box state comes from the activity's bookmark check, not from
                    // checkedStates.
                    selectableHolder.checkBox.setChecked(activity.isChannelBookmarked(channel));
                    selectableHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // notifyDataSetChanged inside toggleChecked only schedules a rebind.
                            // The activity's bookmark change on the next line is therefore in
                            // place before rows call isChannelBookmarked again.
                            ChannelListAdapter.toggleChecked(ChannelListAdapter.this, channelId);

                            activity.toggleChannelBookmark(selectableHolder.checkBox, null, channel, selectMode);
                        }
                    });

                    if (imgeUrl != null) {
                        // The channel id as text becomes the guid argument of the logo load; for
                        // example, id 17 gives "17".
                        String guid = channelId + "";
                        activity.loadChannelLogo(selectableHolder.imageView, guid, imgeUrl);
                    } else selectableHolder.imageView.setImageDrawable(null);
                } else {
                    if (channels == null)
                        return;
                    final ChannelHolder channelHolder = (ChannelHolder) holder;
                    final Channl channel = channels.get(position);
                    String headline = channel.getChannl_headlne();
                    String descrip = channel.getChannl_descrip();
                    String feedUrl = channel.getChannl_feedurl();
                    try {
                        // Keeps only the host part of the feed URL. A null or malformed value
                        // throws, the exception is caught, and the raw value is shown instead.
                        URL url = new URL(feedUrl);
                        feedUrl = url.getHost();
                    } catch (Exception e) {
                    }

                    String imageUrl = channel.getChannl_imgeurl();
                    String bookmark = channel.getChannl_bookmrk();
                    final int channelId = channelHolder.channelId = channel.get_id();
                    channelHolder.titleView.setText(headline);

                    channelHolder.descriptionView.setText(descrip);
                    channelHolder.urlView.setText(feedUrl);

                    activity.getClass();
                    // Description and host lines collapse to GONE when blank, so an empty line
                    // takes no space. A recycled row gets both states reset on every bind.
                    if (!NewsFeedBaseActivity.isNullOrBlank(descrip))
                        channelHolder.descriptionView.setVisibility(LinearLayout.VISIBLE);
                    else
                        channelHolder.descriptionView.setVisibility(LinearLayout.GONE);
                    activity.getClass();
                    if (!NewsFeedBaseActivity.isNullOrBlank(feedUrl))
                        channelHolder.urlView.setVisibility(LinearLayout.VISIBLE);
                    else
                        channelHolder.urlView.setVisibility(LinearLayout.GONE);
                    channelHolder.bookmarkBox.setChecked(activity.isChannelBookmarked(channel));
                    channelHolder.bookmarkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelListAdapter.toggleChecked(ChannelListAdapter.this, channelId);

                            // Unlike the compact row, this passes the status view and always
                            // passes false as the last argument.
                            activity.toggleChannelBookmark(channelHolder.bookmarkBox, channelHolder.statusView, channel, false);
                        }
                    });
                    if (channelHolder.bookmarkBox.isChecked()) {
                        channelHolder.statusView.setVisibility(LinearLayout.GONE);
                    } else {
                        channelHolder.statusView.setVisibility(LinearLayout.GONE);
                    }

                    // The switch shows the activity's subscription state, not the entry in
                    // checkedStates.
                    channelHolder.subscribeSwitch.setChecked(activity.isChannelSubscribed(channel));
                    channelHolder.subscribeSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A switch has already flipped when onClick runs, so isChecked gives
                            // the new state, and checked means subscribe.
                            ChannelListAdapter.toggleChecked(ChannelListAdapter.this, channelId);

                            if (channelHolder.subscribeSwitch.isChecked()) {
                                // The flag on the channel is set to "Y" or "N" at once, then the
                                // matching task runs in parallel through FeedUtils with the
                                // channel as its argument.
                                channel.setChannl_subscrb("Y");
                                FeedUtils.executeParallel(activity.new SubscribeChannelTask(true, null), channel);
                            } else {
                                channel.setChannl_subscrb("N");
                                FeedUtils.executeParallel(activity.new UnsubscribeChannelTask(true, null), channel);
                            }
                        }
                    });

                    if (imageUrl != null) {
                        // Restores visibility that an earlier bind of this recycled holder may
                        // have set to GONE when that channel had no logo.
                        if (channelHolder.imageView.getVisibility() == LinearLayout.GONE) {
                            channelHolder.imageView.setVisibility(LinearLayout.VISIBLE);
                        }

                        String guid = channelId + "";
                        activity.loadChannelLogo(channelHolder.imageView, guid, imageUrl);

                    } else {
                        channelHolder.imageView.setVisibility(LinearLayout.GONE);
                    }

                    // Exactly one of the two control sets is shown, so a recycled row never keeps
                    // both visible.
                    if (showSubscribe) {
                        channelHolder.subscribeSwitch.setVisibility(LinearLayout.VISIBLE);
                        channelHolder.actionLayout.setVisibility(LinearLayout.GONE);

                    } else {
                        channelHolder.subscribeSwitch.setVisibility(LinearLayout.GONE);
                        channelHolder.actionLayout.setVisibility(LinearLayout.VISIBLE);

                    }
                }
            } else if (type == TYPE_BUTTON_GET_MORE) {
                // Tapping sets the activity's title key from a string resource and then reports
                // that key as the new source.
                ButtonHolder itemHolder = (ButtonHolder) holder;
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.setTitleKey(activity.getString(R.string.info_provider_newspaperdirect));
                        activity.onSourceChanged(activity.getTitleKey());
                    }
                });
            } else if (type == TYPE_LOADING) {
                final LoadingHolder loadingHolder = (LoadingHolder) holder;
                // The inner layout is made visible on every bind.
                loadingHolder.layout.setVisibility(LinearLayout.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only channel rows get this adapter as their click listener in onCreateViewHolder, so only
     * their taps arrive here. With no listener set, taps are ignored.
     */
    public final void onClick(View paramView) {
        if (clickListener != null)
            clickListener.onClick(paramView);
    }

    /**
     * paramInt is the value from getItemViewType. Any type not matched above, which in practice is
     * TYPE_FOOTER, gets the footer layout in an EmptyHolder.
     */
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        LayoutInflater inflater = LayoutInflater.from(paramViewGroup.getContext());
        if (paramInt == TYPE_CHANNEL) {
            if (compactMode) {
                actionView = inflater.inflate(R.layout.list_item_channel_compact, paramViewGroup, false);
                actionView.setOnClickListener(this);
                return new SelectableHolder(actionView);
            } else {
                actionView = inflater.inflate(R.layout.list_item_channel, paramViewGroup, false);
                actionView.setOnClickListener(this);
                return new ChannelHolder(actionView);
            }
        } else if (paramInt == TYPE_BUTTON_GET_MORE) {
            // Get-more rows do not get this adapter as listener; their click handler is attached
            // in onBindViewHolder.
            actionView = inflater.inflate(R.layout.get_more_list_item, paramViewGroup, false);
            return new ButtonHolder(actionView);
        } else if (paramInt == TYPE_LOADING) {
            return new LoadingHolder(inflater.inflate(R.layout.list_item_message, paramViewGroup, false));
        } else if (paramInt == TYPE_EMPTY) {
            return new EmptyHolder(inflater.inflate(R.layout.list_item_empty_view, paramViewGroup, false));
        } else {
            return new EmptyHolder(inflater.inflate(R.layout.list_item_footer, paramViewGroup, false));
        }
    }

    static final class ButtonHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        ButtonHolder(View paramView) {
            super(paramView);
            iconView = (ImageView) paramView.findViewById(R.id.icon_view);
            // The icon is tinted once with a color resource when the holder is created, so every
            // get-more row shares that color.
            iconView.setColorFilter(ContextCompat.getColor(paramView.getContext(), R.color.newspaperdirect_blue));
        }
    }

    static final class LoadingHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;

        LoadingHolder(View paramView) {
            super(paramView);
            layout = (LinearLayout) paramView.findViewById(R.id.layout);
        }
    }

    static final class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View paramView) {
            super(paramView);
        }
    }

    public static final class SelectableHolder extends RecyclerView.ViewHolder {
        /**
         * Id of the channel most recently bound to this holder.
         */
        int channelId;
        CheckBox checkBox;
        ImageView imageView;
        TextView titleView;

        SelectableHolder(View paramView) {
            super(paramView);
            imageView = ((ImageView) paramView.findViewById(R.id.compact_logo_view));
            // CENTER_INSIDE shrinks large logos to fit without cropping and leaves smaller ones at
            // their own size.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            titleView = ((TextView) paramView.findViewById(R.id.compact_title_view));
            checkBox = ((CheckBox) paramView.findViewById(R.id.checkbox));
        }
    }

    public static final class ChannelHolder extends RecyclerView.ViewHolder {
        int channelId;
        ImageView imageView;
        TextView titleView;
        TextView descriptionView;
        TextView urlView;
        SwitchCompat subscribeSwitch;
        CheckBox bookmarkBox;
        TextView statusView;
        LinearLayout actionLayout;

        ChannelHolder(View paramView) {
            super(paramView);
            imageView = ((ImageView) paramView.findViewById(R.id.logo_view));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            titleView = ((TextView) paramView.findViewById(R.id.channel_title_view));
            descriptionView = ((TextView) paramView.findViewById(R.id.description_view));
            urlView = ((TextView) paramView.findViewById(R.id.url_view));
            subscribeSwitch = ((SwitchCompat) paramView.findViewById(R.id.subscribe_swtich));
            bookmarkBox = ((CheckBox) paramView.findViewById(R.id.bookmark_box));
            statusView = ((TextView) paramView.findViewById(R.id.status_view));
            actionLayout = ((LinearLayout) paramView.findViewById(R.id.action_layout));
        }
    }
}
