// Stand-in for androidx.recyclerview.widget.ItemTouchHelper (shrunk a.q.e.n, Callback = n.d_2):
// after t(holder) (startDrag) the row follows the finger and passing over another row reports the move.
package a.q.e;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class n implements RecyclerView.OnItemTouchListener {
    public final d_2 callback;
    public RecyclerView recyclerView;
    public RecyclerView.b0 selected;
    public float downY;
    public int startTop;

    public n(d_2 callback) {
        this.callback = callback;
    }

    /** attachToRecyclerView */
    public void i(RecyclerView view) {
        // Unlike ItemTouchHelper, which first detaches from the previous RecyclerView, this stub
        // leaves its listener on the old view.
        if (recyclerView == view) return;
        recyclerView = view;
        if (view != null) view.addOnItemTouchListener(this);
    }

    /** startDrag: the drag starts from the last touch-down point. */
    public void t(RecyclerView.b0 holder) {
        if (recyclerView == null || holder.a_5.getParent() != recyclerView) return;
        selected = holder;
        startTop = holder.a_5.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (selected == null) return false;
        onTouchEvent(view, event);
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent event) {
        if (selected == null) return;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || !view.holders.contains(selected)) {
            selected.a_5.setTranslationY(0);
            selected = null;
            return;
        }
        if (action != MotionEvent.ACTION_MOVE) return;
        View dragged = selected.a_5;
        int top = startTop + (int) (event.getY() - downY);
        dragged.setTranslationY(top - dragged.getTop());
        int centerY = top + dragged.getHeight() / 2;
        for (RecyclerView.b0 target : view.holders) {
            View row = target.a_5;
            if (target != selected && row.getVisibility() != View.GONE && centerY >= row.getTop() && centerY < row.getBottom()) {
                int scrollY = view.getScrollY();
                // The real helper asks Callback.onMove first and calls onMoved only when that
                // returns true; this stub calls the callback's g (onMoved) at once for any row
                // under the dragged row's centre.
                callback.g(view, selected, view.holders.indexOf(selected), target, view.holders.indexOf(target), row.getLeft(), row.getTop());
                startTop += view.getScrollY() - scrollY;
                dragged.setTranslationY(top + view.getScrollY() - scrollY - dragged.getTop());
                return;
            }
        }
    }

    /** ItemTouchHelper.Callback; g() = onMoved. */
    public static class d_2 {
        /** Called after a dragged row passed over target; keeps the target row on screen. */
        public void g(RecyclerView recyclerView, RecyclerView.b0 viewHolder, int fromPos, RecyclerView.b0 target, int toPos, int x, int y) {
            int bottom = y + target.a_5.getHeight() - recyclerView.getHeight();
            if (y < recyclerView.getScrollY() || bottom > recyclerView.getScrollY()) {
                recyclerView.scrollTo(0, recyclerView.clampScroll(y < recyclerView.getScrollY() ? y : bottom));
            }
        }
    }
}
