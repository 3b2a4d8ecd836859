/*
 * Settings screen with two mutually exclusive choices, a red dot or an unread number, stored as
 * the "show_unread_num" boolean in the injected Preference. onViewCreated restores the checked
 * state from that key and then wires the listeners. Checking either radio button unchecks the
 * other and writes the key. Tapping either row only checks its own button, and that change goes
 * through the same listeners.
 */
package com.ralleria.ui.fragment.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.instrumentation.preference.Preference;
import com.ralleria.ui.fragment.FragmentNode;

public class TabMarkFragment extends FragmentNode {
    @Bind(R.id.red_dot)
    View redDotItem;
    @Bind(R.id.red_dot_rb)
    RadioButton redDotRadioButton;
    @Bind(R.id.num_dot)
    View numItem;
    @Bind(R.id.unread_num_rb)
    RadioButton unreadNumRadioButton;

    /**
     * Set by the members injector during inject, and it must be present before onViewCreated reads
     * it.
     */
    Preference preference;

    @Override
    protected int getLayoutId() {
        return R.layout.me_tab_mark;
    }

    @Override
    protected boolean usesDataBinding() {
        return false;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectTabMarkFragment(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The checked states are set before the listeners are attached, so restoring them writes
        // nothing back. The default of false means that with no stored value the red dot is shown.
        boolean showUnreadNum = preference.getBoolean("show_unread_num", false);
        redDotRadioButton.setChecked(!showUnreadNum);
        unreadNumRadioButton.setChecked(showUnreadNum);

        redDotRadioButton.setOnCheckedChangeListener((v, i) -> this.onRedDotCheckedChanged(v, i));
        unreadNumRadioButton.setOnCheckedChangeListener((v, i) -> this.onUnreadNumCheckedChanged(v, i));

        redDotItem.setOnClickListener(v -> this.onRedDotClicked(v));
        numItem.setOnClickListener(v -> this.onUnreadNumClicked(v));
    }

    final void onRedDotCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acting only when a button becomes checked stops the loop: unchecking the other button
        // fires its listener with false, and that call does nothing.
        if (isChecked) {
            unreadNumRadioButton.setChecked(false);
            preference.putBoolean("show_unread_num", false);
        }
    }

    final void onUnreadNumCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            redDotRadioButton.setChecked(false);
            preference.putBoolean("show_unread_num", true);
        }
    }

    final void onRedDotClicked(View v) {
        if (!redDotRadioButton.isChecked()) {
            redDotRadioButton.setChecked(true);
        }
    }
    private void onUnreadNumClicked(View v) {
        if (!unreadNumRadioButton.isChecked()) {
            unreadNumRadioButton.setChecked(true);
        }
    }
}
