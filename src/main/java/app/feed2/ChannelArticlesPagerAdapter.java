/*
 * Supplies one ChannelArticlesFragment page per string in the given list, each page titled with
 * its string.
 */
package app.feed2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.newsfeedutil.ChannelArticlesFragment;
import info.lanletec.newsfeedutil.NewsFeedBaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class ChannelArticlesPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> categories;

    public ChannelArticlesPagerAdapter(FragmentManager fm, Context context, ArrayList arrayList) {
        super(fm);
        // Throws ClassCastException unless the context is a NewsFeedBaseActivity.
        NewsFeedBaseActivity activity = (NewsFeedBaseActivity) context;
        // Held by reference, so later changes to the caller's list show up in getCount and in
        // titles; elements must be strings.
        this.categories = arrayList;
    }


    @Override
    public int getCount() {
        return this.categories.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.categories.get(i);
    }


    @Override
    public Fragment getItem(int i) {
        // Builds a fresh fragment whose arguments carry the index under two keys, object_pos and
        // catgry_id, plus the category string.
        Fragment fragment = new ChannelArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("object_pos", i);
        bundle.putInt("catgry_id", i);
        bundle.putString("catgry_headlne", this.categories.get(i));
        fragment.setArguments(bundle);
        return fragment;
    }
}
