// Stand-in for androidx.recyclerview.widget.RecyclerView (with its shrunk nested names e, b0, r):
// one view per adapter item in a vertical list or grid, scrolled by touch, rebound on each notify.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int VERTICAL = 1;
    /**
     * There is no SCROLL_STATE_SETTLING: a lifted finger never flings, and the list just goes
     * idle.
     */
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1;
    public Adapter adapter;
    /**
     * A vertical linear layout is set by default, while the real RecyclerView starts with no
     * layout manager and skips layout until one is set.
     */
    public LayoutManager layoutManager = new LinearLayoutManager(VERTICAL, false);
    /**
     * One holder and view exist for every item, all bound and laid out; the real RecyclerView
     * creates views only for the visible window and recycles them.
     */
    public final ArrayList<b0> holders = new ArrayList<>();
    public final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    public final ArrayList<OnItemTouchListener> touchListeners = new ArrayList<>();
    public OnItemTouchListener activeTouch;
    public int contentHeight, scrollState, pendingPosition = -1;
    public float lastY;
    public boolean binding;

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalScrollBarEnabled(true);
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) adapter.a_5.views.remove(this);
        adapter = newAdapter;
        removeAllViews();
        holders.clear();
        if (adapter != null) adapter.a_5.views.add(this);
        rebuild();
    }

    /** addOnScrollListener */
    public void h(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        h(listener);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        touchListeners.add(listener);
    }

    /** scrollToPosition */
    public void k0(int position) {
        if (position < 0 || position >= holders.size()) return;
        if (isLaidOut()) {
            // Scrolling moves this view's own scroll offset, so getScrollY changes; the real
            // RecyclerView does nothing on scrollTo and offsets its children instead, keeping
            // scrollY at 0.
            scrollTo(0, clampScroll(holders.get(position).a_5.getTop() - getPaddingTop()));
            for (OnScrollListener l : scrollListeners) l.onScrolled(this, 0, 0);
        } else {
            pendingPosition = position;
        }
    }

    public void rebuild() {
        update(0, Integer.MAX_VALUE);
    }

    /** Binds items start..start+count-1 again; when the item count changed, adds or drops holders (one view type) and binds all. */
    public void update(int start, int count) {
        // A notify made while binding is dropped here; the real RecyclerView throws
        // IllegalStateException for it.
        if (binding) return;
        binding = true;
        try {
            int total = adapter == null ? 0 : adapter.a();
            if (total != holders.size()) {
                start = 0;
                count = total;
            }
            while (holders.size() > total) removeView(holders.remove(holders.size() - 1).a_5);
            while (holders.size() < total) {
                // Every holder is made with view type 0; getItemViewType is never asked.
                b0 holder = adapter.i(this, 0);
                holders.add(holder);
                addView(holder.a_5);
            }
            for (int p = Math.max(0, start); p < total && p - start < count; p++) adapter.h(holders.get(p), p);
        } finally {
            binding = false;
        }
        requestLayout();
        invalidate();
    }

    /** Moves the holder's view to its new place without binding it again (a row being dragged stays the same view). */
    public void moved(int from, int to) {
        if (from < 0 || to < 0 || from >= holders.size() || to >= holders.size()) {
            rebuild();
            return;
        }
        holders.add(to, holders.remove(from));
        layoutChildren();
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int span = Math.max(1, layoutManager.spanCount);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / span;
        int y = getPaddingTop(), rowHeight = 0;
        for (int p = 0; p < holders.size(); p++) {
            View child = holders.get(p).a_5;
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec = lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), childHeightSpec);
            if (p % span == 0) {
                y += rowHeight;
                rowHeight = 0;
            }
            if (child.getVisibility() != GONE) rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        if (pendingPosition >= 0) {
            int position = pendingPosition;
            pendingPosition = -1;
            k0(position);
        } else {
            scrollTo(0, clampScroll(getScrollY()));
        }
    }

    /** Places the measured item views in rows of spanCount cells. */
    public void layoutChildren() {
        int span = Math.max(1, layoutManager.spanCount);
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / span;
        int y = getPaddingTop(), rowHeight = 0;
        for (int p = 0; p < holders.size(); p++) {
            View child = holders.get(p).a_5;
            if (p % span == 0) {
                y += rowHeight;
                rowHeight = 0;
            }
            if (child.getVisibility() == GONE) continue;
            int left = getPaddingLeft() + (p % span) * cellWidth;
            child.layout(left, y, left + cellWidth, y + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public int clampScroll(int y) {
        return Math.max(0, Math.min(y, contentHeight - getHeight()));
    }

    @Override
    public int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    public void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.a(this, state);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (OnItemTouchListener l : touchListeners) {
            if (l.onInterceptTouchEvent(this, event)) {
                activeTouch = l;
                return true;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startsDrag(event)) {
            return true;
        }
        return false;
    }

    public boolean startsDrag(MotionEvent event) {
        if (Math.abs(event.getY() - lastY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                || !(canScrollVertically(1) || canScrollVertically(-1))) {
            return false;
        }
        lastY = event.getY();
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (activeTouch != null) {
            activeTouch.onTouchEvent(this, event);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) activeTouch = null;
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (scrollState == SCROLL_STATE_DRAGGING || startsDrag(event)) {
                int oldY = getScrollY();
                scrollTo(0, clampScroll(oldY + (int) (lastY - event.getY())));
                lastY = event.getY();
                if (getScrollY() != oldY) {
                    for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, 0, getScrollY() - oldY);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setScrollState(SCROLL_STATE_IDLE);
        }
        return true;
    }

    /** Real name Adapter, shrunk name e; the real and shrunk members call each other. */
    public abstract static class Adapter<VH extends b0> {
        public final AdapterDataObservable a_5 = new AdapterDataObservable();
        public final AdapterDataObservable mObservable = a_5;

        /** getItemCount */
        public int a() {
            // Neither a nor getItemCount is abstract and each calls the other, so a subclass must
            // override one of them, where the real getItemCount is abstract; the same holds for
            // i/onCreateViewHolder and h/onBindViewHolder.
            return getItemCount();
        }

        public int getItemCount() {
            return a();
        }

        /** getItemId */
        public long b(int position) {
            return -1;
        }

        public long getItemId(int position) {
            return b(position);
        }

        /** onCreateViewHolder */
        public VH i(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return i(parent, viewType);
        }

        /** onBindViewHolder */
        @SuppressWarnings("unchecked")
        public void h(VH holder, int position) {
            onBindViewHolder((ViewHolder) holder, position);
        }

        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            h((VH) holder, position);
        }

        /** notifyDataSetChanged */
        public void c() {
            a_5.b();
        }

        /** notifyItemChanged */
        public void d(int position) {
            a_5.d(position, 1);
        }

        /** notifyItemInserted */
        public void e(int position) {
            // Insertions and removals rebuild and rebind the whole list with no item animations,
            // unlike the real adapter's notifications.
            a_5.b();
        }

        /** notifyItemRangeChanged */
        public void f(int position, int count) {
            a_5.d(position, count);
        }

        /** notifyItemRemoved */
        public void g(int position) {
            a_5.f(position, 1);
        }

        public void notifyDataSetChanged() {
            c();
        }

        public void notifyItemChanged(int position) {
            d(position);
        }

        public void notifyItemRangeChanged(int position, int count) {
            f(position, count);
        }

        public void notifyItemRemoved(int position) {
            g(position);
        }
    }

    public abstract static class e<VH extends b0> extends Adapter<VH> {
    }

    /** Tells the RecyclerViews showing an adapter that its data changed. */
    public static class AdapterDataObservable {
        public final ArrayList<RecyclerView> views = new ArrayList<>();

        /** notifyChanged */
        public void b() {
            for (RecyclerView view : new ArrayList<>(views)) view.rebuild();
        }

        public void notifyChanged() {
            b();
        }

        /** notifyItemMoved */
        public void c(int from, int to) {
            for (RecyclerView view : new ArrayList<>(views)) view.moved(from, to);
        }

        /** notifyItemRangeChanged */
        public void d(int position, int count) {
            for (RecyclerView view : new ArrayList<>(views)) view.update(position, count);
        }

        /** notifyItemRangeRemoved */
        public void f(int position, int count) {
            b();
        }
    }

    /** Real name ViewHolder, shrunk name b0 (itemView is a_5). */
    public abstract static class b0 {
        public final View a_5;
        public final View itemView;

        public b0(View view) {
            if (view == null) throw new IllegalArgumentException("itemView may not be null");
            a_5 = itemView = view;
        }
    }

    public abstract static class ViewHolder extends b0 {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /** Real name OnScrollListener, shrunk name r with a() = onScrollStateChanged. */
    public abstract static class OnScrollListener {
        public void a(RecyclerView recyclerView, int newState) {
            onScrollStateChanged(recyclerView, newState);
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class r extends OnScrollListener {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);
    }

    /** Holds how items are placed: spanCount items per row. */
    public abstract static class LayoutManager {
        /**
         * Only spanCount lives here; the real LayoutManager, not RecyclerView, measures, lays out
         * and scrolls the children.
         */
        public int spanCount = 1;
    }
}
