/*
 * Builds a dialog that the user cannot dismiss with Back. It lists the host's active categories in
 * rank order, leaving out those whose headline starts with "news" or equals "entertainment", and
 * the user can reorder them by dragging. Holding a row's icon for one second calls beginDrag,
 * which records the selected Catgry and sets isDragging. While that flag is set, the list's touch
 * listener moves the selected item to the row under the finger, and a release or cancel calls
 * endDrag. Done sends CategoryAdapter's items list to the activity's CategoryReorderListener with
 * true. Cancel sends null with false.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import info.lanletec.dbutils.catgry.vo.Catgry;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryReorderDialog extends DialogFragment {
    /**
     * Set in onAttach only when the context implements CategoryReorderListener; while it is null,
     * deliverResult does nothing.
     */
    private CategoryReorderListener listener;
    /**
     * True between beginDrag and endDrag; while it is false, the list's touch listener returns
     * false for every event and normal scrolling is left alone.
     */
    private boolean isDragging = false;
    private NewsFeedBaseActivity host;
    private CategoryAdapter adapter;
    /**
     * Row the dragged item was last moved to, or -1 when it has not moved since the drag began.
     * Comparing against it stops the item from being removed and re-inserted on every ACTION_MOVE
     * within the same row.
     */
    private int dragPosition = -1;
    /**
     * The item being dragged; getView highlights each row whose headline equals this item's
     * headline.
     */
    private Catgry selectedCatgry;

    /**
     * Both dialog buttons call this helper. It passes the list and flag through unchanged, so when
     * no listener is attached the result is dropped.
     */
    static void deliverResult(CategoryReorderDialog categoryReorderDialog, boolean result, ArrayList categories) {
        CategoryReorderListener categoryDialogListener = categoryReorderDialog.listener;
        if (categoryDialogListener != null) {
            categoryDialogListener.onReorderDone(categories, result);
        }
    }

    /**
     * Resetting dragPosition to -1 makes the first move onto any row, even the item's own row, do
     * a remove and insert. notifyDataSetChanged redraws the rows so the selected one gets its
     * highlight.
     */
    public final void beginDrag(Catgry category) {
        dragPosition = -1;
        isDragging = true;
        selectedCatgry = category;
        adapter.notifyDataSetChanged();
    }

    /**
     * Clearing selectedCatgry makes getView draw every row transparent on the next redraw.
     */
    @SuppressLint("StaticFieldLeak")
    public final void endDrag() {
        dragPosition = -1;
        isDragging = false;
        selectedCatgry = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // A context that does not implement the listener is accepted; the cast failure is
        // swallowed and listener keeps its current value.
        try {
            listener = (CategoryReorderListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity is cast to NewsFeedBaseActivity before the try block, because it supplies
        // the categories, spacing sizes and tinting used below.
        host = (NewsFeedBaseActivity) getActivity();
        // The user has to choose Done or Cancel; the catch block below turns cancelling back on if
        // building the content fails.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(host);

        try {
            ArrayList<Catgry> categories = host.getActiveCategories(0);
            // Sorting before the adapter is filled sets the starting order; for example, ranks 3,
            // 1, 2 are shown as 1, 2, 3.
            Collections.sort(categories, new CategoryRankComparator());

            LinearLayout linearLayout = new LinearLayout(host);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // The container's height is host.spacingMedium, and the ListView inside it asks for
            // MATCH_PARENT, so the list fills that height.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, host.spacingMedium));
            int spacingSmall = host.spacingSmall;
            linearLayout.setPadding(spacingSmall, spacingSmall, spacingSmall, spacingSmall);

            final ListView listView = new ListView(host);
            listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setVerticalScrollBarEnabled(false);

            adapter = new CategoryAdapter(host);

            int i;

            for (i = 0; i < categories.size(); i++) {
                String catHeadline = categories.get(i).getCatgry_headlne();
                // "News Today" and "ENTERTAINMENT" are left out, while "Sports News" stays,
                // because only a leading "news" (any case) or an exact "entertainment" (ignoring
                // case) is excluded.
                if (!catHeadline.toLowerCase().startsWith("news") && !catHeadline.equalsIgnoreCase("entertainment")) {
                    adapter.add(categories.get(i));
                }
            }

            listView.setAdapter(adapter);
            linearLayout.addView(listView);


            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the event so the ListView does not scroll during a
                    // drag; outside a drag, events return false and the ListView handles them
                    // itself.
                    if (isDragging) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                endDrag();
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                // pointToPosition gives -1 when the finger is not over a row; the
                                // event is then not consumed and the item stays where it was.
                                int itemnum = listView.pointToPosition((int) event.getX(), (int) event.getY());
                                if (itemnum >= 0) {

                                    if (itemnum != dragPosition) {
                                        dragPosition = itemnum;
                                        // Remove first, then insert at the row under the finger:
                                        // with A, B, C and B selected, moving onto row 2 gives A,
                                        // C and then A, C, B. Both calls go through
                                        // CategoryAdapter, so its items list and the ArrayAdapter
                                        // storage change together.
                                        adapter.remove(selectedCatgry);
                                        adapter.insert(selectedCatgry, dragPosition);
                                    }
                                    return true;
                                }

                                return false;
                            default:
                        }
                    }

                    return false;
                }
            });

            // Long presses return false and are not consumed; a drag starts from the icon's own
            // touch listener instead.
            listView.setOnItemLongClickListener(new NoLongClickListener());

            builder.setTitle("Reorder Groups");
            builder.setView(linearLayout);
            builder.setPositiveButton("Done",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (adapter != null) {
                                // Passes the adapter's own items list, in its dragged order, with
                                // result true.
                                deliverResult(CategoryReorderDialog.this, true, adapter.getItems());
                            } else {
                                deliverResult(CategoryReorderDialog.this, false, null);

                            }
                        }
                    });

            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Reports false with a null list, then dismisses the dialog.
                            deliverResult(CategoryReorderDialog.this, false, null);
                            dialog.dismiss();
                        }
                    });

        } catch (Exception e) {
            // Without its buttons the dialog can still be closed with Back.
            setCancelable(true);
        }

        // A dialog is returned even when building failed; it then holds only the parts set before
        // the exception.
        return builder.create();
    }

    /**
     * onReorderDone gets the reordered list with true from Done, or null with false from Cancel.
     */
    public interface CategoryReorderListener {
        void onReorderDone(ArrayList<Catgry> categories, boolean result);
    }

    static final class NoLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public final boolean onItemLongClick(AdapterView<?> v, View view, int position, long id) {
            return false;
        }
    }

    /**
     * Keeps a second list, items, next to the ArrayAdapter's own storage. add, insert, remove and
     * clear update both lists, while getCount, getItem and getItemId read only items, so the two
     * lists must stay in the same order.
     */
    public final class CategoryAdapter extends ArrayAdapter {
        private final ArrayList items = new ArrayList();
        private final LayoutInflater inflater;
        private final int layoutRes;

        CategoryAdapter(NewsFeedBaseActivity activity) {
            super(activity, R.layout.listview_row_catgry);
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutRes = R.layout.listview_row_catgry;
        }

        public final void add(Catgry category) {
            super.add(category);
            items.add(category);
        }

        @Override
        public final void add(Object object) {
            // The cast comes before delegating, so an argument that is not a Catgry throws before
            // either list changes.
            add((Catgry) object);
        }

        /**
         * Returns the field itself, so later drags also change the list held by whoever received
         * it.
         */
        public final ArrayList getItems() {
            return items;
        }

        @Override
        public final void clear() {
            super.clear();
            items.clear();
        }

        public final void insert(Catgry object, int index) {
            super.insert(object, index);
            // items.add accepts an index up to the list's size; with three items, index 3 appends
            // at the end.
            items.add(index, object);
        }

        public final void remove(Catgry object) {
            super.remove(object);
            // ArrayList.remove(Object) removes only the first equal element, so any duplicates
            // after it stay in place.
            items.remove(object);
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return ((Catgry) items.get(position)).get_id();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            CategoryViewHolder categoryViewHolder;

            // A row is inflated, and its views cached in a CategoryViewHolder tag, only when
            // convertView is null; recycled rows reuse the cached views.
            if (convertView == null) {
                rowView = this.inflater.inflate(this.layoutRes, null);
                categoryViewHolder = new CategoryViewHolder();

                categoryViewHolder.titleView = rowView.findViewById(R.id.text_label1);
                categoryViewHolder.iconView = rowView.findViewById(R.id.image_label1);

                rowView.setTag(categoryViewHolder);
            } else {
                rowView = convertView;
                categoryViewHolder = (CategoryViewHolder) convertView.getTag();
            }

            if (!host.isListEmpty(items)) {
                try {
                    final Catgry item = (Catgry) items.get(position);
                    String str = item.getCatgry_headlne();

                    item.getCatgry_catcolr();

                    categoryViewHolder.titleView.setText(str);

                    categoryViewHolder.iconView.setVisibility(View.VISIBLE);
                    host.tintDrawable(categoryViewHolder.iconView.getDrawable());
                    // A new DelayedTouchListener is set on each bind, so a recycled row's icon
                    // starts a drag for the item it shows now.
                    categoryViewHolder.iconView.setOnTouchListener(new DelayedTouchListener(this, item));

                    // Rows that are not selected are set transparent so recycled rows lose an old
                    // highlight; when no drag is active, every row takes this branch.
                    if (items == null || selectedCatgry == null
                            || !selectedCatgry.getCatgry_headlne().equals(item.getCatgry_headlne())) {
                        rowView.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        rowView.setBackgroundColor(Color.parseColor("#9933b5e5"));
                    }
                } catch (Exception e1) {
                }
            }

            return rowView;
        }

        @Override
        public final void insert(Object object, int index) {
            insert((Catgry) object, index);
        }

        @Override
        public final void remove(Object object) {
            remove((Catgry) object);
        }

        final class DelayedTouchListener implements View.OnTouchListener {
            final CategoryAdapter categoryAdapter;
            final Catgry catgry;
            final Handler handler = new Handler();
            /**
             * The runnable most recently posted; each ACTION_DOWN replaces it, and UP or CANCEL
             * removes it from the handler.
             */
            Runnable pending;

            DelayedTouchListener(CategoryAdapter categoryAdapter, Catgry catgry) {
                this.categoryAdapter = categoryAdapter;
                this.catgry = catgry;
            }

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // On press, beginDrag is scheduled one second later. A release or cancel before
                // then cancels it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(pending = new DelayedSelectRunnable(this), 1000L);
                    // Returning true on ACTION_DOWN lets the view receive the later UP or CANCEL
                    // events that cancel the timer.
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(pending);
                }
                // ACTION_MOVE neither cancels the pending runnable nor is consumed.
                return false;
            }

            final class DelayedSelectRunnable implements Runnable {
                final DelayedTouchListener touchListener;

                DelayedSelectRunnable(DelayedTouchListener touchListener) {
                    this.touchListener = touchListener;
                }

                @Override
                public final void run() {
                    // Runs one second after the press, on the thread that created the handler, and
                    // starts the dialog's drag with the item this listener was built for.
                    beginDrag(touchListener.catgry);
                }
            }
        }
    }

    static final class CategoryViewHolder {
        TextView titleView;
        ImageView iconView;
    }
}
