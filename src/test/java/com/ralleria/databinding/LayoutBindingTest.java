/*
 * Every layout in R.layout is found by reflection and inflated in its own fresh FragmentActivity.
 * A layout whose generated binding class can be found by name goes through DataBindingUtil, and
 * its mapped fields are checked. Any other layout is only inflated into a parent. Failures are
 * collected so that one run reports them all. The remaining tests inflate one layout each through
 * the shared helper, set binding variables, flush them with executePendingBindings and then read
 * back visibility, selection or text.
 */
package com.ralleria.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ralleria.R;
import com.ralleria.cache.object.StoreField;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.model.LoadingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout inflates in an activity. A layout with a binding class comes out of
 * DataBindingUtil.inflate as that class, with each of its views mapped.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyLayoutInflatesAndBindsItsViews() throws Exception {
        // Each failure is recorded as "layout: root cause" instead of stopping the loop, so the
        // final assertion lists every broken layout at once.
        List<String> failures = new ArrayList<>();
        // This counts only the layouts that passed the binding checks. The final bound > 100 check
        // keeps a naming rule that finds no classes from passing quietly, because then every
        // layout would take the plain path.
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            // Null means no generated class by the derived name. For example, "card_mail_footer"
            // is looked up as CardMailFooterBinding.
            Class<?> bindingClass = bindingClassOf(layout.getName());
            // An activity's inflater, which also inflates the layouts' <fragment> tags; a new one
            // each time, as layouts share fragment ids.
            FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).create().get();
            LayoutInflater inflater = context.getLayoutInflater();
            try {
                if (bindingClass == null) {
                    // The layout is attached to a FrameLayout parent, which a <merge> root needs
                    // and which gives its layout_* attributes a parent to be read against.
                    inflater.inflate(id, new FrameLayout(context), true);
                    // A plain layout skips the binding checks and does not add to the bound count.
                    continue;
                }
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                assertNotNull("no binding", binding);
                // The class that comes back must be exactly the one derived from the layout's
                // name, not a subclass.
                assertEquals(bindingClass, binding.getClass());
                // Only fields declared on the binding class itself are scanned. The final,
                // non-static ones of View, nested-binding or ViewStubProxy type are the views the
                // binding maps, and each one must be non-null.
                for (Field field : bindingClass.getDeclaredFields()) {
                    if (Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
                            && (View.class.isAssignableFrom(field.getType())
                            || ViewDataBinding.class.isAssignableFrom(field.getType())
                            || field.getType() == ViewStubProxy.class)) {
                        field.setAccessible(true);
                        assertNotNull(field.getName(), field.get(binding));
                    }
                }
                bound++;
            } catch (Throwable e) {
                Throwable cause = e;
                // The loop follows the chain to its deepest cause, so the report names the
                // underlying error rather than the exceptions that wrap it.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertTrue(bound > 100);
    }

    /**
     * The generic return type lets each test assign the result to its concrete binding class
     * without a cast. A layout of the wrong type fails at that assignment with a
     * ClassCastException.
     */
    private static <T extends ViewDataBinding> T inflate(int layout) {
        FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).create().get();
        return DataBindingUtil.inflate(context.getLayoutInflater(), layout, null, false);
    }

    @Test
    public void calendarLoadViewKeepsItsProgressWhileLoadingWhenHiddenChanges() {
        CalendarLoadViewBinding binding = inflate(R.layout.calendar_load_view);
        binding.setModel(new LoadingModel(StoreField.of(LoadingState.LOADING).observable()));
        binding.setHidden(false);
        binding.executePendingBindings();
        // The container's first child is taken to be the progress bar.
        View progressBar = binding.container.getChildAt(0);
        assertEquals(View.VISIBLE, progressBar.getVisibility());

        // While the state is LOADING, setting hidden to true must leave both the progress bar and
        // its container visible.
        binding.setHidden(true);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        assertEquals(View.VISIBLE, binding.container.getVisibility());
    }

    @Test
    public void mailFooterShowsTheEndOnceNothingMoreIsToCome() {
        CardMailFooterBinding binding = inflate(R.layout.card_mail_footer);
        binding.setLoadingModel(new LoadingModel(StoreField.of(LoadingState.NO_MORE).observable()));
        // Even in the NO_MORE state, hasMore set to true keeps the status text hidden. The end
        // text appears only once hasMore turns false.
        binding.setHasMore(true);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.statusText.getVisibility());

        binding.setHasMore(false);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.statusText.getVisibility());
        assertEquals(binding.getRoot().getResources().getString(R.string.end), binding.statusText.getText().toString());
    }

    @Test
    public void mailShowPassesShowActionsAndStarredToTheirOwnPlacesOnTheBar() {
        FragmentMailShowBinding binding = inflate(R.layout.fragment_mail_show);
        // The two variables land in the included action bar binding: showActions sets the
        // divider's visibility and starred sets the title's selected state.
        binding.setShowActions(true);
        binding.setStarred(false);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.actionBarBinding.dividerView.getVisibility());
        assertFalse(binding.actionBarBinding.titleView.isSelected());
    }

    @Test
    public void bindingsRunBeforeTheirFlagsAndCountsAreSet() {
        List<String> failures = new ArrayList<>();
        // No setters are called for these layouts, so each binding runs with its variables at
        // their defaults. Any RuntimeException from that run is recorded under the binding's class
        // name.
        for (int layout : new int[] {R.layout.card_attendee, R.layout.card_group_member_item,
                R.layout.footer_group_profile_member_list, R.layout.layout_msg_audio,
                R.layout.layout_msg_state_time, R.layout.activity_calendar}) {
            ViewDataBinding binding = inflate(layout);
            try {
                binding.executePendingBindings();
            } catch (RuntimeException e) {
                failures.add(binding.getClass().getSimpleName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * The snake_case layout name is turned into CamelCase plus "Binding" in this package. For
     * example, fragment_mail_show becomes FragmentMailShowBinding. Every underscore-separated part
     * must be non-empty, because charAt(0) is read from it.
     */
    private static Class<?> bindingClassOf(String layoutName) {
        StringBuilder name = new StringBuilder("com.ralleria.databinding.");
        for (String part : layoutName.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return Class.forName(name.append("Binding").toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
