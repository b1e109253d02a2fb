// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: one item per row (vertical lists only).
package androidx.recyclerview.widget;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        if (orientation != VERTICAL || reverseLayout) throw new IllegalArgumentException("only vertical lists");
    }
}
