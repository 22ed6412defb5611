/*
 * Base RecyclerView adapter over a Cursor: counts, ids and binding all read the cursor, and
 * subclasses supply only bindCursorView, which gets the cursor already moved to the row. A
 * DataSetObserver registered on the cursor sets dataValid and asks RecyclerView to rebind whenever
 * the cursor reports a change or an invalidation.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;

/**
 * InShort RecyclerView.Adapter that can be bound with cursor
 *
 */
public abstract class CursorAdapter<K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    private Cursor cursor;
    private boolean dataValid;
    private int idColumn;
    private DataSetObserver observer;
    public Context context;

    public CursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        dataValid = this.cursor != null;
        // Looks up the _id column once; with a null cursor it stays -1, and getItemId returns 0
        // without reading it.
        idColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
        observer = new ChangeObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    public int getItemCount() {
        // A null or invalidated cursor gives an empty list instead of an exception.
        return (dataValid && cursor != null) ? cursor.getCount() : 0;
    }

    public long getItemId(int position) {
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    public abstract void bindCursorView(K holder, Cursor cursor);

    /**
     * Unlike count and id, binding throws when the cursor is invalid or the position cannot be
     * reached, because there is no row to pass to bindCursorView.
     */
    public void onBindViewHolder(K holder, int position) {
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        bindCursorView(holder, cursor);
    }

    private class ChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            CursorAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
