/*
 * A horizontal strip of tabs built from TabModel entries, with at most one tab selected. setTabs
 * inflates one data-bound tab view per model and wires its click to onTabClicked. The click
 * changes selection only when a listener is set and its onTabSelecting returns false; selectTab
 * then moves the selected state and reports it. selectedIndex is -1 when nothing is selected, so
 * the first selectTab after setTabs reports an old index of -1.
 */
package com.ralleria.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralleria.R;
import com.ralleria.databinding.BottomBarTabBinding;
import com.ralleria.ui.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private BottomBarListener listener;

    private List<BottomBarTabBinding> tabBindings;

    private int selectedIndex;

    public BottomBar(Context context) {
        super(context);
        init();
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tabBindings = new ArrayList<>();
        selectedIndex = -1;
        ButterKnife.bind(this);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Drops the previous tab views and bindings first. initialSelectedIndex must index into tabs,
     * or the list lookup in selectTab throws IndexOutOfBoundsException. For example, three tabs
     * with index 1 produce onTabChanged(1, -1).
     */
    public void setTabs(List<TabModel> tabs, int initialSelectedIndex) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        tabBindings.clear();
        selectedIndex = -1;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tabs.size(); i++) {
            // attachToParent is true, so each tab root is added to this bar in order, and child i
            // matches tabBindings entry i.
            BottomBarTabBinding binding = DataBindingUtil.inflate(
                    inflater, R.layout.bottom_bar_tab, this, true);
            binding.setTab(tabs.get(i));
            ((TextView) binding.getRoot().findViewById(R.id.title)).setText(tabs.get(i).titleRes);
            tabBindings.add(binding);

            // The lambda needs a copy of the loop counter that does not change.
            final int tabIndex = i;
            binding.getRoot().setOnClickListener(view -> onTabClicked(tabIndex, view));
        }

        selectTab(initialSelectedIndex);
    }

    private void onTabClicked(int clickedIndex, View view) {
        // With no listener set, clicks never change the selection.
        if (listener != null && !listener.onTabSelecting(clickedIndex)) {
            selectTab(clickedIndex);
        }
    }

    public void selectTab(int selectedIndex) {
        // Selecting the current tab only fires onTabReselected and leaves the views' selected
        // state as it is.
        if (this.selectedIndex == selectedIndex) {
            if (listener != null) {
                listener.onTabReselected(selectedIndex);
            }
        } else {
            tabBindings.get(selectedIndex).getRoot().setSelected(true);
            if (this.selectedIndex != -1) {
                tabBindings.get(this.selectedIndex).getRoot().setSelected(false);
            }

            if (listener != null) {
                // Called before selectedIndex is updated, so the second argument is still the
                // previous index.
                listener.onTabChanged(selectedIndex, this.selectedIndex);
            }

            this.selectedIndex = selectedIndex;
        }
    }

    public void setListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public interface BottomBarListener {
        boolean onTabSelecting(int clickedIndex);

        void onTabChanged(int selectedIndex, int oldIndex);

        void onTabReselected(int selectedIndex);
    }
}
