/*
 * Supplies one SearchResultsFragment page per category string, passing every page the same search
 * query along with its index and category.
 */
package app.feed2;

import android.os.Bundle;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.newsfeedutil.SearchResultsFragment;

import java.util.ArrayList;
import java.util.List;

public final class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> categories;
    private String searchQuery;

    public SearchPagerAdapter(FragmentManager fm, ArrayList arrayList, String str) {
        super(fm);
        // Kept by reference; elements must be strings, as titles and fragment arguments read them
        // as String.
        this.categories = arrayList;
        this.searchQuery = str;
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
        Fragment fragment = new SearchResultsFragment();
        Bundle bundle = new Bundle();
        // These keys are upper-case "ARG_" names, unlike the other adapters, so SearchResultsFragment
        // must read these exact keys.
        bundle.putInt("ARG_OBJECT_POS", i);
        bundle.putInt("ARG_CATGRY_ID", i);
        bundle.putString("ARG_CATGRY_HEADLNE", this.categories.get(i));
        // The query is the one given to the constructor. It is identical for every page and is
        // null if the caller passed null.
        bundle.putString("ARG_SEARCH_QUERY", this.searchQuery);
        fragment.setArguments(bundle);
        return fragment;
    }
}
