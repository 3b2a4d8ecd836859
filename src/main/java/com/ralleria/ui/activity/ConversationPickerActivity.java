/*
 * Hosts a ConversationPickerFragment in android.R.id.content and hands it every extra of the
 * launching intent as its arguments. Both startForResult helpers put the confirm tips text into
 * those extras and start the activity for a result. The result then goes to the calling fragment's
 * or activity's onActivityResult with the given request code.
 */
package com.ralleria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ralleria.ui.fragment.ConversationPickerFragment;

/**
 * Wrapper activity for ConversationPickerFragment
 */
public class ConversationPickerActivity extends ActivityNode {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added on every onCreate, including after recreation, where replace swaps out any
        // fragment the manager restored.
        ConversationPickerFragment fragment = new ConversationPickerFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    public static void startForResult(Fragment fragment, int requestCode, String tips) {
        Intent intent = new Intent(fragment.getContext(), ConversationPickerActivity.class);
        intent.putExtra("ralleria.intent.extra.EXTRA_CONFIRM_TIPS", tips);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, String tips) {
        Intent intent = new Intent(activity, ConversationPickerActivity.class);
        intent.putExtra("ralleria.intent.extra.EXTRA_CONFIRM_TIPS", tips);
        activity.startActivityForResult(intent, requestCode);
    }
}
