/*
 * Pages through a list of articles, one ArticleFragment per position, with each article's headline
 * as the page title. The list passed to the constructor is held by reference and is also what
 * getArticles returns, so the count, the titles and the pages all read that same list.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.List;

public final class ArticleFragmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    @Override
    public final int getCount() {
        return this.articles.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return this.articles.get(position).getArticl_headlne();
    }

    @Override
    public final Fragment getItem(int position) {
        // Each page gets the whole list plus its own index, along with the thumbnail flag that the
        // constructor took from isList.
        return ArticleFragment.newInstance(position, this.articles, showThumbnails);
    }

    final List<Articl> getArticles() {
        return this.articles;
    }

    private List<Articl> articles;
    private boolean showThumbnails;

    ArticleFragmentPagerAdapter(FragmentManager fragmentManager, Context context, List<Articl> articlesList, boolean isList) {
        super(fragmentManager);

        // The context must be a NewsFeedBaseActivity or the cast throws. The result is not kept.
        NewsFeedBaseActivity viewer = (NewsFeedBaseActivity) context;
        articles = articlesList;
        showThumbnails = isList;
    }
}
