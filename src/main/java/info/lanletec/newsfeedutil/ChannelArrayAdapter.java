/*
 * Adapts a list of channels to a grid of cells showing title, logo and a live badge. getView
 * inflates a cell once, caches its child views in a ViewHolder stored as the view's tag, and only
 * rebinds when a view is reused. Item lookup, count and id are overridden to read the list held
 * here. The item id is the channel's own id, and logo loading depends on the activity's data mode.
 */
package info.lanletec.newsfeedutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.lanletec.dbutils.channl.vo.Channl;

import util.Utils;

import java.util.List;

public final class ChannelArrayAdapter extends ArrayAdapter<Channl> {

    private NewsFeedBaseActivity activity;
    private List<Channl> channels;
    /**
     * The same layout is passed to super, but getView inflates this value itself.
     */
    private int layoutRes;

    ChannelArrayAdapter(NewsFeedBaseActivity paramBaseNewsActivity, List paramList) {


        super(paramBaseNewsActivity, R.layout.grid_item_channel, paramList);
        activity = paramBaseNewsActivity;
        channels = paramList;
        layoutRes = R.layout.grid_item_channel;
    }

    public final Channl getItem(int paramInt) {
        return channels.get(paramInt);
    }

    public final int getCount() {
        return channels.size();
    }

    /**
     * Returns the channel's own id widened to long instead of the position.
     */
    public final long getItemId(int paramInt) {
        return channels.get(paramInt).get_id();
    }

    /**
     * Reuses paramView when one is passed in. Its tag must be a ViewHolder set by this same
     * method.
     */
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder holder;
        try {
            if (paramView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                // It is inflated with no parent, so layout params declared on the XML root are not
                // applied to the cell.
                paramView = inflater.inflate(layoutRes, null);
                holder.imageView = ((ImageView) paramView.findViewById(R.id.image_view));
                holder.liveBadge = ((TextView) paramView.findViewById(R.id.live_badge));
                // The typeface is set once when a cell is created, not on every bind.
                holder.liveBadge.setTypeface(Utils.loadRobotoMedium(activity));
                holder.titleView = ((TextView) paramView.findViewById(R.id.title_view));
                holder.titleView.setTypeface(Utils.loadRobotoMedium(activity));
                paramView.setTag(holder);
            } else {
                holder = (ViewHolder) paramView.getTag();
            }

            if (channels != null) {
                Channl channl = channels.get(paramInt);
                String title = channl.getChannl_headlne();
                String logoUrl = channl.getChannl_imgeurl();
                String liveFeed = channl.getChannl_livfeed();
                activity.getClass();
                // A channel counts as live when its live-feed value is not blank. For example,
                // null or "  " gives false and the badge is hidden.
                boolean live = !NewsFeedBaseActivity.isNullOrBlank(liveFeed);

                holder.getClass();

                holder.titleView.setText(title);
                // The logo loads only when the data mode allows images and is not "X";
                // otherwise the image view is hidden.
                if (activity.dataModeAllowsImages() && !activity.getDataMode().equals("X")) {
                    // A null logo URL skips the load and leaves the image view as it was.
                    if (logoUrl != null)
                        activity.loadGlideImage(holder.imageView, logoUrl);
                } else {
                    activity.getClass();
                    NewsFeedBaseActivity.setViewsVisible(false, holder.imageView);
                }
                activity.getClass();
                // The badge is visible exactly when live is true.
                NewsFeedBaseActivity.setViewsVisible(live, holder.liveBadge);
            }

        } catch (Exception e) {
        }

        return paramView;
    }

    static final class ViewHolder {
        ImageView imageView;
        TextView liveBadge;
        TextView titleView;
    }
}
