/*
 * Reacts to article swipes in ActivityArticleViewer3. On each selected page it makes that article
 * current, records the position in the viewer and in saved preferences, and rebinds the header. At
 * certain positions it also shows an interstitial ad.
 */
package info.lanletec.newsfeedutil;

import androidx.viewpager.widget.ViewPager;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.List;

final class ArticlePageListener implements ViewPager.OnPageChangeListener {
    final ActivityArticleViewer3 viewer;
    final List articles;

    ArticlePageListener(ActivityArticleViewer3 viewerArg, List<Articl> articlesArg) {
        viewer = viewerArg;
        articles = articlesArg;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        Articl selectedArticle = (Articl) articles.get(position);
        viewer.setCurrentArticle(selectedArticle);
        viewer.listPosition = position;
        // apply() commits the edit asynchronously, so saving the position does not block the
        // swipe.
        viewer.prefsEditor.putInt("PREF_VIEWPAGER_CURRENT_ARTICLE_POSITION", position).apply();
        viewer.bindArticleHeader();

        // Show interstitial ad at fixed swipe positions
        if (position == 9
                || position == 17
                || position == 25
                || position == 35
                || position == 40
                || position == 45) {
            viewer.showInterstitial();
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
