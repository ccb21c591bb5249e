/*
 * A ViewPager that shows a toast when the user swipes past either end. It records the x position
 * of each down event while the gesture is intercepted. On the up event, while the first or last
 * page is showing, it compares that x with the final one: a rightward swipe on the first page or a
 * leftward one on the last page triggers the message through the listener's viewer.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerCheckPageOut extends ViewPager {
    float startX;
    /**
     * Must be a PageOutListener, because of the casts in onTouchEvent. When it is null, no message
     * is shown.
     */
    PageEdgeListener edgeListener;

    public ViewPagerCheckPageOut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // ViewGroup always calls onInterceptTouchEvent for a down event, so startX is recorded
            // at the start of every gesture.
            startX = event.getX();
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // An adapter must be set. With a single page both edge checks apply, because for a count
        // of 1 page 0 is both first and last.
        if (getCurrentItem() == 0 || getCurrentItem() == getAdapter().getCount() - 1) {
            int action = event.getAction();
            float lastX = event.getX();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    // A finger moving right (lastX greater than startX) on page 0 means trying to
                    // go before the first story.
                    if (getCurrentItem() == 0 && lastX > startX && edgeListener != null) {
                        ((PageOutListener) edgeListener).viewer
                                .showToast(0, "First story...");
                    }
                    if (getCurrentItem() == getAdapter().getCount() - 1 && lastX < startX && edgeListener != null) {
                        ((PageOutListener) edgeListener).viewer
                                .showToast(0, "Last story...");
                    }
                    break;
            }

        } else {
            // Away from the edges startX is reset. The next down event records a new value either
            // way.
            startX = 0;
        }

        return super.onTouchEvent(event);
    }

    public interface PageEdgeListener {
    }
}
