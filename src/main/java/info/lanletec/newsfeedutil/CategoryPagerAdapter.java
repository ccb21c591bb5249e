/*
 * Pages through news categories, creating an ArticlesFragment for each one and naming its tab
 * after the category headline. The category list is held by reference, and getCategoryId lets
 * callers map a pager position back to a category ID.
 */
package info.lanletec.newsfeedutil;

import static app.feed.StringUtils.isEmptyList;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;
import java.util.List;

public final class CategoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private List<Catgry> categories;

    CategoryPagerAdapter(FragmentManager fragmentManager, Context context, ArrayList<Catgry> cats) {
        super(fragmentManager);

        // The context must be a NewsFeedBaseActivity or the cast throws ClassCastException. The result
        // is not kept.
        NewsFeedBaseActivity viewer = (NewsFeedBaseActivity) context;
        categories = cats;
    }

    @Override
    public final int getCount() {
        return categories.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return categories.get(position).getCatgry_headlne();
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new ArticlesFragment();
        // The fragment learns its position, category ID and headline only through these argument
        // keys, so the keys must match what ArticlesFragment reads.
        Bundle args = new Bundle();
        args.putInt("object_pos", position);
        args.putInt("catgry_id", categories.get(position).get_id());
        args.putString("catgry_headlne", categories.get(position).getCatgry_headlne());
        fragment.setArguments(args);

        return fragment;
    }

    final int getCategoryId(int position) {
        // Returns 0 when isEmptyList reports no categories; with a non-empty list, an out-of-range
        // position throws from List.get.
        return isEmptyList(categories) ? 0 : categories.get(position).get_id();
    }
}
