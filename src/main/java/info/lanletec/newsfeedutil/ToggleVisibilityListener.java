/*
 * Flips the viewer's toolbar on each click: a visible toolbar becomes GONE, and any other state,
 * including INVISIBLE, becomes VISIBLE.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

final class ToggleVisibilityListener implements View.OnClickListener {
    final ActivityArticleViewer3 viewer;

    ToggleVisibilityListener(ActivityArticleViewer3 viewerArg) {
        viewer = viewerArg;
    }

    @Override
    public final void onClick(View v) {
        if (viewer.toolbar.getVisibility() == View.VISIBLE) {
            viewer.toolbar.setVisibility(View.GONE);
        } else {
            viewer.toolbar.setVisibility(View.VISIBLE);
        }
    }
}
