package app.media;

import a.q.e.n.d_2;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.EqualizerListener;

public class MovedItemCallback extends d_2 {
    public EqualizerListener listener;

    public MovedItemCallback(EqualizerListener equalizerListener) {
        listener = equalizerListener;
    }


    @Override
    public void g(RecyclerView recyclerView, RecyclerView.b0 viewHolder, int fromPos, RecyclerView.b0 target, int toPos, int x, int y) {
        // super.g runs first, so onItemMove is called only after the base handling of the move.
        super.g(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        listener.onItemMove(fromPos, toPos);
    }

}
