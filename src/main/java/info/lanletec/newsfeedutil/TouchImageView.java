/*
 * Zooms and pans the picture in response to touch. Every touch event goes to a pinch detector and
 * a tap detector, and both call zoomBy. zoomBy keeps the scale between 1 and 4. It switches the
 * view to a matrix scale type when leaving 1x and restores the layout's scale type on the way
 * back. After each zoom or pan, keepInView centres or clamps the mapped picture bounds and applies
 * the shared matrix. Panning happens only while the scale is above 1.
 */
package info.lanletec.newsfeedutil;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The media pager's picture view: pinch or double-tap zooms the picture (up to 4x), a drag pans
 * it while zoomed, and a single tap is a click. At 1x the picture keeps the layout's scale type.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Working matrix, seeded from the current image matrix when a zoom starts at 1x; it only takes
     * effect while the scale type is MATRIX.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleType baseScaleType;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    /**
     * Zoom relative to the base fit; zoomBy keeps it in the range 1 to MAX_SCALE.
     */
    private float scale = 1f;
    /**
     * Pointer position at the previous event, so a move's pan is the distance from that event.
     */
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before any zoom, so a return to 1x restores whatever scale type the layout set.
        baseScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: when zoomed, the factor 1/scale targets exactly 1x and
                // resets (scale 3 gives factor 1/3); at 1x it zooms to 2.5x about the tap point.
                zoomBy(scale > 1f ? 1f / scale : 2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the product, e.g. scale 3 and factor 2 give 6, clamped to 4; shrinking below 1
        // gives 1.
        float target = Math.max(1f, Math.min(scale * factor, MAX_SCALE));
        // Reaching 1x hands display back to the base scale type; the matrix is reseeded at the
        // next zoom.
        if (target == 1f) {
            scale = 1f;
            setScaleType(baseScaleType);
            return;
        }
        // Seeding the matrix from the base fit before switching to MATRIX keeps the picture from
        // jumping on the first zoom step.
        if (scale == 1f) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // The step is relative to the current scale, e.g. 2 to 4 gives step 2; scaling about the
        // focus keeps that point fixed on screen.
        float step = target / scale;
        scale = target;
        matrix.postScale(step, step, focusX, focusY);
        keepInView();
    }

    /** Keeps the zoomed picture over the view: no gap on a side the picture is wider than. */
    private void keepInView() {
        if (getDrawable() != null) {
            RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            matrix.mapRect(r);
            float w = getWidth(), h = getHeight();
            // A picture narrower than the view is centred: width 600 in 1000 with left 100 gives
            // dx = 200 - 100 = 100. A wider one is pulled back to close a gap: left at 50 moves it
            // by -50, and right at 900 in 1000 moves it by +100.
            float dx = r.width() <= w ? (w - r.width()) / 2 - r.left : Math.min(0, -r.left) + Math.max(0, w - r.right);
            float dy = r.height() <= h ? (h - r.height()) / 2 - r.top : Math.min(0, -r.top) + Math.max(0, h - r.bottom);
            matrix.postTranslate(dx, dy);
        }
        // Applied even without a drawable, so the current matrix still reaches the view.
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and their return values are not used.
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        if (scale > 1f) {
            // While zoomed, a drag pans the picture instead of turning the page.
            if (getParent() != null) {
                // Stops the parent, such as a pager, from taking the drag while zoomed.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Only a one-finger move with no pinch in progress pans, so a pinch does not also
            // shift the picture.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                    && !scaleDetector.isInProgress()) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                keepInView();
            }
        }
        // Updated on every event, including the down event, so the first move of a drag measures
        // from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        // Claiming every event keeps the later events of each gesture coming to this view.
        return true;
    }
}
