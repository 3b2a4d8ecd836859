/*
 * Shows a calendar task as a popup by reusing CalendarDetailActivity and changing only its
 * toolbar. The navigation icon becomes a cancel icon, and the overflow menu item is hidden after
 * creation and hidden again after each save-and-exit.
 */
package com.ralleria.ui.activity.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralleria.R;

public class CalendarPopupActivity extends CalendarDetailActivity {

    /**
     * Starts the popup for one task id on the given context as is; unlike the chat search
     * starters, it adds no new-task flag.
     */
    public static void start(Context context, String taskId) {
        Intent starter = new Intent(context, CalendarPopupActivity.class);
        starter.putExtra("taskId", taskId);
        starter.putExtra("chat_id", "");
        context.startActivity(starter);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The parent runs first, so the icon and visibility set below replace whatever it
        // configured.
        super.onPostCreate(savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_general_cancel_left);
        toolbar.getMenu().findItem(R.id.menu_overflow).setVisible(false);
    }

    /** The task's menu shows the overflow again for a normal task; the popup keeps it hidden. */
    @Override
    protected void onSaveAndExit() {
        super.onSaveAndExit();
        toolbar.getMenu().findItem(R.id.menu_overflow).setVisible(false);
    }
}
