/*
 * LinearLayoutManager for a vertical list that turns stack-from-end on while every item fits fully
 * on screen and off once the list overflows. After each layout pass it compares that condition
 * with the current setting. If they differ, it writes mStackFromEnd by reflection and lays out
 * again in the same call. When the field cannot be found, it posts setStackFromEnd to run later
 * instead.
 */
package com.ralleria.ui.misc;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralleria.utils.SystemUtil;

import java.lang.reflect.Field;

public class ChatLayoutManager extends LinearLayoutManager {

    private final static String TAG = ChatLayoutManager.class.getSimpleName();
    private final Field stackFromEndField;

    public ChatLayoutManager(Context context) {
        super(context);
        setOrientation(VERTICAL);

        stackFromEndField = findStackFromEndField();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (stackFromEndField != null) {
            boolean allItemsVisible = isAllItemsVisible();
            if (allItemsVisible != getStackFromEnd()) {
                try {
                    stackFromEndField.setAccessible(true);
                    stackFromEndField.set(this, allItemsVisible);

                    // Running layout again here applies the new value within this same call rather
                    // than in a later pass.
                    super.onLayoutChildren(recycler, state);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            postStackFromEndUpdate();
        }
    }

    private void postStackFromEndUpdate() {
        SystemUtil.post(() -> updateStackFromEnd());
    }

    final void updateStackFromEnd() {
        boolean allItemsVisible = isAllItemsVisible();
        if (allItemsVisible != getStackFromEnd()) {
            setStackFromEnd(allItemsVisible);
        }
    }

    private boolean isAllItemsVisible() {
        // With five items all fully visible, first is 0 and last is 4, which equals the count
        // minus one, so the result is true. An empty list has no completely visible first
        // position, so the result is false.
        return findFirstCompletelyVisibleItemPosition() == 0 && findLastCompletelyVisibleItemPosition() == getItemCount() - 1;
    }

    /**
     * Walks up from the runtime class through its superclasses until one declares mStackFromEnd,
     * and returns null if none does.
     */
    private Field findStackFromEndField() {
        Field stackFromEndField = null;
        Class superClass = getClass();
        while (stackFromEndField == null) {
            try {
                stackFromEndField = superClass.getDeclaredField("mStackFromEnd");
            } catch (NoSuchFieldException e) {
                superClass = superClass.getSuperclass();
            }

            if (superClass == null) {
                break;
            }
        }
        return stackFromEndField;
    }
}
