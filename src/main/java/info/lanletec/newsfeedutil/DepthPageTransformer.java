package info.lanletec.newsfeedutil;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

final class DepthPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        // At position 0.5 the page has alpha 0.5 and scale 0.75 + 0.25 × 0.5 = 0.875, and it is
        // shifted left by half its width.
        final float MIN_SCALE = 0.75f;

        int pageWidth = view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            // Every property is reset, since the same view may have been faded and scaled while it
            // sat on the right.
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX((float) pageWidth * -position);

            // Scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else { // (1,+Infinity]
                 // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
