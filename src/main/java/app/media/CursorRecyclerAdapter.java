/*
 * Adapts a Cursor to a RecyclerView adapter. Row count and row ids come from the cursor, and
 * binding moves the cursor to the requested row before passing it to the subclass's bindView. The
 * cursor, its _id column index and the dataValid flag are shared state. The constructor,
 * swapCursor and ChangeObserver keep them in step; the latter two call a_5.b() after each change.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.b0> extends RecyclerView.e<VH> {
    public Cursor cursor;
    public int rowIdColumn;
    public boolean dataValid;
    public DataSetObserver observer;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        this.dataValid = this.cursor != null;
        // getColumnIndex gives -1 when there is no _id column, whereas swapCursor uses
        // getColumnIndexOrThrow and fails instead.
        this.rowIdColumn = this.dataValid ? this.cursor.getColumnIndex("_id") : -1;
        this.observer = new ChangeObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(this.observer);
        }
    }

    @Override
    public int a() {
        if (this.dataValid && this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    @Override
    public long b(int position) {
        // An out-of-range position makes moveToPosition return false, so such positions give id 0
        // instead of throwing.
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0;
    }

    @Override
    public void h(VH viewHolder, int position) {
        // Binding throws while the cursor is null or after onInvalidated has cleared dataValid.
        if (!this.dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!this.cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindView(viewHolder, this.cursor, position);
    }

    public abstract void bindView(VH viewHolder, Cursor cursor, int i);

    public Cursor swapCursor(Cursor newCursor) {
        Cursor oldCursor = this.cursor;
        // Passing the current cursor, including null for null, returns null and changes nothing.
        // Callers can't tell this from swapping away from a null cursor.
        if (newCursor == oldCursor) {
            return null;
        }
        // Unregistering first stops later changes on the old cursor from toggling dataValid for
        // the new one.
        if(oldCursor!=null&&observer!=null){
            oldCursor.unregisterDataSetObserver(observer);
        }
        this.cursor = newCursor;
        if (this.cursor != null) {
            if (this.observer != null) {
                this.cursor.registerDataSetObserver(this.observer);
            }
            this.rowIdColumn = newCursor.getColumnIndexOrThrow("_id");
            this.dataValid = true;
        } else {
            this.rowIdColumn = -1;
            this.dataValid = false;
        }
        a_5.b();
        // The old cursor is returned without being closed, so closing it is left to the caller.
        return oldCursor;
    }

    public class ChangeObserver extends DataSetObserver {
        public ChangeObserver() {
        }

        public void onChanged() {
            super.onChanged();
            CursorRecyclerAdapter.this.dataValid = true;
            CursorRecyclerAdapter.this.a_5.b();
        }

        public void onInvalidated() {
            super.onInvalidated();
            CursorRecyclerAdapter.this.dataValid = false;
            CursorRecyclerAdapter.this.a_5.b();
        }
    }
}
