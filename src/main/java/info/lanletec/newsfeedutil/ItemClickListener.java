/*
 * Handles a tap on a category or channel cell from CatgryChannelAdapter, and uses the adapter's
 * isChannel flag to decide how to treat the stored item. A channel opens through the activity's
 * static openChannelViewer, with the adapter's activity as the launching context. A category goes
 * into a Bundle as a Parcelable and is passed to ActivityChannelsForACategory.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import info.lanletec.dbutils.catgry.vo.Catgry;
import info.lanletec.dbutils.channl.vo.Channl;

    final class ItemClickListener implements View.OnClickListener
    {
        final CatgryChannelAdapter owner;
        /**
         * The element bound to the cell. Its type must match owner.isChannel, or onClick throws
         * ClassCastException.
         */
        final Object item;

        ItemClickListener(CatgryChannelAdapter paramObject, Object plObject) {
            owner = paramObject;
            item = plObject;
        }

        public final void onClick(View paramView)
        {
            if (owner.isChannel)
            {
                Channl channel = (Channl)item;

                NewsFeedBaseActivity.openChannelViewer(owner.activity,
                        channel,
                        200,
                        null,
                        null,
                        null);

                channel.getChannl_feedurl();

            }
            else
            {
                Catgry catgry = (Catgry)item;

                Context context = owner.activity;
                Bundle bundle = new Bundle();
                // The receiving activity has to read the category back under this same key.
                bundle.putParcelable("info.lanletec.newsfeedutil.parcelable_key", catgry);
                Intent intent = new Intent(context, ActivityChannelsForACategory.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
