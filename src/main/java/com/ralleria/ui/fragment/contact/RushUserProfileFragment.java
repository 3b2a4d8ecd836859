/*
 * Shows the profile of a Rush user, identified by a numeric contact id passed in the fragment
 * arguments, and reports how an add-friend request turns out. The contact is looked up once in
 * markContentReady and bound into the data-binding layout. Unlike the mail profile, there is no
 * options menu and no live contact updates. The add-friend loading state produces a failure toast
 * or a success toast, and success also finishes the host activity.
 */
package com.ralleria.ui.fragment.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.node.ContactNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IPreferenceManager;

public class RushUserProfileFragment extends FragmentNode {
    private static String contactIdKey = "contact_id";

    /**
     * The id goes into the arguments Bundle, so it is still there when the system re-creates the
     * fragment.
     */
    public static RushUserProfileFragment newInstance(long contactId) {
        Bundle bundle = new Bundle();
        bundle.putLong(contactIdKey, contactId);

        RushUserProfileFragment fragment = new RushUserProfileFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Package-private so the generated members injector can assign these fields.
     */
    IContactManager contactManager;
    ContactStore contactStore;
    IPreferenceManager preferenceManager;

    private ContactNode contactNode;

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // Needs the arguments set by newInstance; getLong returns 0 when the key is absent.
        contactNode = new ContactNode(
                contactStore.getContactByRushId(getArguments().getLong(contactIdKey)));
        binding.setVariable(13, contactNode);
        // Flushes the binding at once, so the profile appears in this frame.
        binding.executePendingBindings();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // skip(1) ignores the first emitted state, so a toast appears only for states that arrive
        // after the view is created.
        addSubscription(contactStore.getAddFriendLoadingState().observe()
                .skip(1)
                .subscribe(state -> onSendStateChanged((LoadingState) state)));
    }

    /**
     * LOADING and any other state are ignored. ERROR shows a failure toast, and IDLE, reached
     * after a send, shows a success toast and closes the screen.
     */
    private void onSendStateChanged(LoadingState state) {
        if (state == LoadingState.ERROR) {
            Toast.makeText(getActivity(), R.string.error_sending_failed, Toast.LENGTH_SHORT)
                    .show();
        } else if (state == LoadingState.IDLE) {
            Toast.makeText(getActivity(), R.string.contacts_sent_successfully, Toast.LENGTH_SHORT)
                    .show();

            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_rush_user;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph nodeGraph) {
        nodeGraph.injectRushUserProfileFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() == null) {
        }
    }
}
