/*
 * Binds a grid of either categories or channels into image-and-title cells. The isChannel flag is
 * fixed at construction and decides whether each element is read as a Catgry or a Channl. Each
 * bound cell gets an ItemClickListener holding this adapter and the element, and the listener
 * reads activity and isChannel back from here to open the right screen.
 */
package info.lanletec.newsfeedutil;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.List;

final class CatgryChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View rowView;
    NewsFeedBaseActivity activity;
    /**
     * Every element must match isChannel. A mismatched element throws ClassCastException while
     * binding, which is caught, and the cell is left with whatever it showed before.
     */
    private List<?> items;
    final boolean isChannel;

    CatgryChannelAdapter(NewsFeedBaseActivity paramBaseNewsActivity, List<?> paramList, boolean paramBoolean) {
        activity = paramBaseNewsActivity;
        items = paramList;
        isChannel = paramBoolean;
    }

    public final int getItemCount() {
        return items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        ItemHolder mItemHolder = (ItemHolder) paramViewHolder;
        try {
            if (items != null) {
                Object mVO = items.get(paramInt);
                if (!isChannel)
                    ((Catgry) mVO).get_id();
                else
                    ((Channl) mVO).get_id();
                mItemHolder.getClass();
                String mImgeUrl = !isChannel ? ((Catgry) mVO).getCatgry_imgeurl() : ((Channl) mVO).getChannl_imgeurl();
                String mHeadline = !isChannel ? ((Catgry) mVO).getCatgry_headlne() : ((Channl) mVO).getChannl_headlne();
                mItemHolder.titleView.setText(mHeadline);
                activity.getClass();
                // A null or blank URL skips the Glide load, and in that case the image view is not
                // cleared.
                if (!NewsFeedBaseActivity.isNullOrBlank(mImgeUrl))
                    activity.loadGlideImage(mItemHolder.imageView, mImgeUrl);
                // A fresh listener is made on each bind, so a recycled holder opens the element
                // now at this position.
                mItemHolder.itemView.setOnClickListener(new ItemClickListener(this, mVO));
            }
        } catch (Exception e) {
        }
    }

    /**
     * rowView only keeps the most recently inflated row, because every call overwrites it.
     */
    public final ItemHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        rowView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.grid_item_image_text, paramViewGroup, false);
        return new ItemHolder(rowView);
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public ItemHolder(View paramView) {
            super(paramView);
            imageView = ((ImageView) paramView.findViewById(R.id.image_view));
            titleView = ((TextView) paramView.findViewById(R.id.title_view));
        }
    }
}
