/*
 * Pages through video categories, giving each one a ChannelsFragment and using the category
 * headline as the tab title. The category list is held by reference and sets the page count.
 */
package info.lanletec.newsfeedutil;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;
import java.util.List;

public final class VideoCategoryPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    private List<Catgry> categories;

    VideoCategoryPagerAdapter(FragmentManager fragmentManager, NewsFeedBaseActivity viewer, ArrayList<Catgry> cats) {
        super(fragmentManager);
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
        Fragment fragment = new ChannelsFragment();
        // The fragment receives its position, category ID and headline under the same argument
        // keys the other category adapters use.
        Bundle args = new Bundle();
        args.putInt("object_pos", position);
        args.putInt("catgry_id", categories.get(position).get_id());
        args.putString("catgry_headlne", categories.get(position).getCatgry_headlne());
        fragment.setArguments(args);
        return fragment;
    }

}
