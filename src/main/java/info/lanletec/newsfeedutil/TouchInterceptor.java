/*
 * Item touch listener for a RecyclerView. On move events it stops the parent from intercepting
 * unless the pointer's y exceeds its x, and it never claims the gesture itself.
 */
package info.lanletec.newsfeedutil;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

final class TouchInterceptor implements RecyclerView.OnItemTouchListener {

    final NewsFeedBaseActivity host;

    TouchInterceptor(NewsFeedBaseActivity host) {
        this.host = host;
    }


    // Keeps the parent from intercepting mostly horizontal drags
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // Uses the pointer with id 0. If that pointer is gone, index is -1, getX throws
                // and the catch skips the event.
                int index = event.findPointerIndex(0);
                float dx = event.getX(index);
                dx = ((int) (dx + 0.5f));
                float dy = event.getY(index);
                dy = ((int) (dy + 0.5f));
                // Example: x=120.4 and y=80.7 round to 120 and 81. Since 81 is not greater than
                // 120, the parent is blocked.
                boolean isVertical = Math.abs((int) (dy)) > Math.abs((int) (dx));
                if (isVertical == false)
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            } catch (Exception e) {
            }
        }
        // Returning false leaves the event to the RecyclerView itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
