package com.ralleria.databinding;

import static org.junit.Assert.assertEquals;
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
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (Field layout : R.layout.class.getFields()) {
            int id = layout.getInt(null);
            Class<?> bindingClass = bindingClassOf(layout.getName());
            // An activity's inflater, which also inflates the layouts' <fragment> tags; a new one
            // each time, as layouts share fragment ids.
            FragmentActivity context = Robolectric.buildActivity(FragmentActivity.class).create().get();
            LayoutInflater inflater = context.getLayoutInflater();
            try {
                if (bindingClass == null) {
                    inflater.inflate(id, new FrameLayout(context), true);
                    continue;
                }
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                assertNotNull("no binding", binding);
                assertEquals(bindingClass, binding.getClass());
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
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getName() + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        assertTrue(bound > 100);
    }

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
