package com.ralleria.ui.widget.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets an activity be closed by dragging it to the right. The activity calls onCreate, onPostCreate
 * and onDestroy from its own callbacks and sets the page up through getPage in between. Pages are
 * kept in creation order, so a page can reach the one below it.
 */
public final class SwipeBackHelper {

    private static final List<SwipeBackPage> pages = new ArrayList<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        pages.add(new SwipeBackPage(activity));
    }

    /**
     * The page created for this activity by onCreate.
     */
    public static SwipeBackPage getPage(Activity activity) {
        for (SwipeBackPage page : pages) {
            if (page.activity == activity) {
                return page;
            }
        }
        throw new IllegalStateException("SwipeBackHelper.onCreate was not called for " + activity);
    }

    /**
     * Wraps the activity's views once its content is set.
     */
    public static void onPostCreate(Activity activity) {
        getPage(activity).attach();
    }

    public static void onDestroy(Activity activity) {
        pages.remove(getPage(activity));
    }

    /**
     * The page created just before this one, or null for the first.
     */
    static SwipeBackPage getPreviousPage(SwipeBackPage page) {
        int index = pages.indexOf(page);
        return index > 0 ? pages.get(index - 1) : null;
    }
}
