/*
 * Keeps a reference to the article viewer as ViewPagerCheckPageOut's page-edge listener.
 */
package info.lanletec.newsfeedutil;

final class PageOutListener implements ViewPagerCheckPageOut.PageEdgeListener {
    final ActivityArticleViewer3 viewer;

    PageOutListener(ActivityArticleViewer3 viewerArg) {
        viewer = viewerArg;
    }
}
