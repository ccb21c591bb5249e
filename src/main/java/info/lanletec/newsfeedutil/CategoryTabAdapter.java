/*
 * Uses the same paging scheme as CategoryPagerAdapter, but each category page is a VideoFragment.
 * The page title is the category headline and the page count is the list size.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;
import java.util.List;

public final class CategoryTabAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private List<Catgry> categories;

    CategoryTabAdapter(FragmentManager fragmentManager, Context context, ArrayList<Catgry> cats) {
        super(fragmentManager);

        // Throws ClassCastException unless the context is a NewsFeedBaseActivity. The result is not
        // kept.
        NewsFeedBaseActivity viewer = (NewsFeedBaseActivity) context;
        categories = cats;
    }

    @Override
    public final int getCount() {
        // The list is held by reference, so categories added later change the count once the pager
        // is told its data changed.
        return this.categories.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.categories.get(position).getCatgry_headlne();
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = new VideoFragment();
        // The fragment gets its position, category ID and headline as Bundle arguments, which stay
        // with the fragment when FragmentStatePagerAdapter restores it.
        Bundle args = new Bundle();
        args.putInt("object_pos", position);
        args.putInt("catgry_id", categories.get(position).get_id());
        args.putString("catgry_headlne", categories.get(position).getCatgry_headlne());
        fragment.setArguments(args);

        return fragment;
    }

}
