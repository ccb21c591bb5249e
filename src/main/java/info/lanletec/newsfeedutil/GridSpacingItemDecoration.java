package info.lanletec.newsfeedutil;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reusable RecyclerView item decoration for adding spacing between items in the grid.
 *
 */
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The spacing to be applied to the grid items.
     */
    private final int spacing;

    /**
     * The value that indicates if we should add spacing to the edges of the grid.
     */
    private boolean includeEdges;

    /**
     * The cached layout type: 0 horizontal, 1 vertical, 2 grid, -1 not yet known.
     */
    private int cachedLayoutType;

    /**
     * Creates a new {@link GridSpacingItemDecoration} instance with the given spacing amount and
     * whether edges should be included
     *
     * @param spacing      The spacing to be applied to the grid items.
     * @param includeEdges true if the grid's outer edges should have spacing applied.
     */
    GridSpacingItemDecoration(int spacing, boolean includeEdges) {
        this.spacing = spacing;
        this.cachedLayoutType = -1;
        this.includeEdges = includeEdges;
    }

    /**
     * Determines the amount of space to be applied to an item in the list.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adapter position, so offsets follow data order, not on-screen child order.
        int position = parent.getChildViewHolder(view).getAdapterPosition();
        int itemCount = state.getItemCount();

        RecyclerView.LayoutManager layout_manager = parent.getLayoutManager();

        //Look up the layout type once rather than per view.
        if (this.cachedLayoutType == -1) {
            // Decided once on first use. A layout manager swapped in later keeps the cached type.
            this.cachedLayoutType = (layout_manager instanceof GridLayoutManager) ?
                    2 : (layout_manager.canScrollHorizontally()) ?
                    0 : 1;
        }

        switch (cachedLayoutType) {
            case 0:
                //Horizontal: right space only after the last item
                outRect.left = spacing;
                // Only the last item gets right spacing, so neighbours are not spaced twice.
                outRect.right = (position == itemCount - 1) ? spacing : 0;
                outRect.top = spacing;
                outRect.bottom = spacing;
                break;
            case 1:
                //Vertical: bottom space only below the last item
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = (position == itemCount - 1) ? spacing : 0;
                break;
            case 2:
                if (layout_manager instanceof GridLayoutManager) {
                    int totalSpanCount = ((GridLayoutManager) layout_manager).getSpanCount();
                    // Rounds up to whole rows, e.g. 7 items in 3 spans give 3 rows.
                    int itemCountRows = (itemCount + totalSpanCount - 1) / totalSpanCount;

                    if (includeEdges) {
                        //Set the left and right spacing based on its position relative to other items
                        outRect.left = spacing;
                        // Assumes each item takes one span. With 3 spans, positions 2, 5 and 8 get
                        // right spacing.
                        outRect.right = (position % totalSpanCount == totalSpanCount - 1) ?
                                spacing : 0;

                        //Set the top and bottom spacing
                        outRect.top = spacing;
                        // Only items on the last row get bottom spacing.
                        outRect.bottom = (position / totalSpanCount == itemCountRows - 1) ?
                                spacing : 0;
                    } else {
                        outRect.left = 0;
                        outRect.right = 0;

                        outRect.top = spacing;
                        outRect.bottom = (position / totalSpanCount == itemCountRows - 1) ?
                                spacing : 0;
                    }
                }
                break;

        }
    }
}
