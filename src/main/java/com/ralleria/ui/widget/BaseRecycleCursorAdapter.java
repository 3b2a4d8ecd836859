/*
 * Feeds a RecyclerView from a database Cursor in the manner of CursorAdapter. The cursor's "_id"
 * column supplies stable item ids. Binding moves the cursor to the row and passes it to the
 * subclass's bindView, and swapCursor replaces the cursor and moves both observers onto the new
 * one. dataValid is shared state: init and swapCursor set it from whether a cursor is present,
 * CursorDataSetObserver flips it when the cursor reports change or invalidation, and the count, id
 * and bind methods all check it.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import static android.widget.CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER;

public abstract class BaseRecycleCursorAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * While false, the item count and all ids are 0 even if a cursor object is still held.
     */
    protected boolean dataValid;

    /**
     * Index of the "_id" column, or -1 when there is no cursor.
     */
    protected int idColumn;

    protected Context context;

    protected Cursor cursor;

    protected ChangeObserver changeObserver;

    protected DataSetObserver dataSetObserver;

    /**
     * Always passes the register flag, so instances built through this constructor always create
     * both observers.
     */
    public BaseRecycleCursorAdapter(Context context, Cursor c) {
        init(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    void init(Context context, Cursor c, int flags) {
        final boolean cursorPresent = c != null;
        cursor = c;
        dataValid = cursorPresent;
        this.context = context;
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no "_id"
        // column.
        idColumn = cursorPresent ? c.getColumnIndexOrThrow("_id") : -1;
        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            changeObserver = new ChangeObserver();
            dataSetObserver = new CursorDataSetObserver();
        } else {
            changeObserver = null;
            dataSetObserver = null;
        }

        if (cursorPresent) {
            if (changeObserver != null) {
                c.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                c.registerDataSetObserver(dataSetObserver);
            }
        }
        // Stable ids depend on getItemId returning each row's "_id" value.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition returns false for a position outside the cursor, and the id then falls
        // back to 0.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // RecyclerView binds only positions below getItemCount, which is 0 while the data is
        // invalid, so this check catches direct calls.
        if (!dataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        bindView(holder, cursor);
    }

    /**
     * Returns the previous cursor without closing it, so the caller must close it. Passing the
     * current cursor again changes nothing and returns null. swapCursor(null) empties the list.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor oldCursor = cursor;
        if (oldCursor != null) {
            if (changeObserver != null) {
                oldCursor.unregisterContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(dataSetObserver);
            }
        }
        cursor = newCursor;
        if (newCursor != null) {
            if (changeObserver != null) {
                newCursor.registerContentObserver(changeObserver);
            }
            if (dataSetObserver != null) {
                newCursor.registerDataSetObserver(dataSetObserver);
            }
            // The column index is read again because the new cursor's column order may differ.
            idColumn = newCursor.getColumnIndexOrThrow("_id");
            dataValid = true;
            notifyDataSetChanged();
        } else {
            idColumn = -1;
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
        return oldCursor;
    }

    /**
     * Called with the cursor already moved to the holder's position.
     */
    public abstract void bindView(VH holder, Cursor cursor);

    /**
     * Called from ChangeObserver.onChange. The default does nothing, so content changes update the
     * list only if a subclass overrides it.
     */
    protected void onContentChanged() {
    }

    private class ChangeObserver extends ContentObserver {

        public ChangeObserver() {
            // new Handler() uses the Looper of the constructing thread, so onChange runs on that
            // thread; building it on a thread without a Looper throws RuntimeException.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    }

    private class CursorDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Sent when the cursor has valid data again, so the count and ids come back.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataValid = false;
            notifyDataSetChanged();
            //There is no notifyDataSetInvalidated() method in RecyclerView.Adapter
        }
    }
}
