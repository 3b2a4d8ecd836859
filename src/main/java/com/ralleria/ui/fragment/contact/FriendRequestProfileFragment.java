/*
 * Shows a single friend request, passed in as a serialized argument, and lets the user accept it.
 * newInstance puts the request into the arguments bundle, onCreate reads it back, and
 * onViewCreated binds it into the layout as a FriendRequestNode. Tapping accept sends the allow
 * request through IContactManager. The store's allow-loading state then shows a blocking dialog
 * and, on IDLE, finishes the hosting activity. When the content is marked ready, the request is
 * flagged READ.
 */
package com.ralleria.ui.fragment.contact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.ralleria.R;
import com.ralleria.contact.ContactStore;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.bindingadapter.node.FriendRequestNode;
import com.ralleria.ui.fragment.FragmentNode;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.XRushFriendRequest;
import com.weldera.rush.core.XRushFriendRequestLocalState;

import java.util.ArrayList;

import rx.functions.Action1;

public class FriendRequestProfileFragment extends FragmentNode {

    /**
     * The bundle key that newInstance and onCreate both use; the two must agree on it.
     */
    private static String requestKey = "friend_request";

    IContactManager contactManager;
    ContactStore contactStore;

    @Bind(R.id.accept_btn)
    TextView acceptBtn;

    private ProgressDialog progressDialog;

    /**
     * Read from the arguments in onCreate and then used by the binding, the accept action and the
     * READ update.
     */
    private XRushFriendRequest friendRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()==null){

        }
        // The arguments bundle survives re-creation of the fragment, so the request is read back
        // from it here rather than kept only in the field.
        friendRequest = (XRushFriendRequest) getArguments().getSerializable(requestKey);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // binding is available because usesDataBinding returns true; executePendingBindings
        // applies the node right away instead of waiting for the next frame.
        binding.setVariable(30, new FriendRequestNode(friendRequest));
        binding.executePendingBindings();

        // skip(1) ignores the first emitted state, so only changes after this point open the
        // dialog or finish the activity.
        addSubscription(contactStore.getAllowFriendRequestLoadingState().observe()
                        .skip(1)
                        .subscribe(new Action1<LoadingState>() {
                            @Override
                            public void call(LoadingState loadingState) {
                                updateLoadingState(loadingState);
                            }
                        })
        );

        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAcceptClicked(v);
            }
        });

    }

    private void onAcceptClicked(View v) {
        // This only sends the request; the dialog and the closing of the screen come from the
        // allow-loading state subscription.
        contactManager.sendAllowAddFriendRequest(friendRequest);
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        // setFriendRequestLocalState takes a list, so the single request is wrapped in a
        // one-element list.
        final ArrayList<XRushFriendRequest> friendRequests = new ArrayList<>();
        friendRequests.add(friendRequest);

        contactManager.setFriendRequestLocalState(
                friendRequests,
                XRushFriendRequestLocalState.READ);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_friend_request;
    }

    @Override
    protected boolean usesDataBinding() {
        return true;
    }

    @Override
    public void inject(NodeGraph graph) {
        graph.injectFriendRequestProfileFragment(FriendRequestProfileFragment.this);
    }

    private void updateLoadingState(LoadingState loadingState){
        // The dialog cannot be cancelled, so it stays up until a state other than LOADING arrives.
        if (loadingState == LoadingState.LOADING) {
            progressDialog = ProgressDialog.show(
                    getContext(),
                    getString(R.string.hint_please_waiting),
                    getString(R.string.hint_accepting));
            progressDialog.setCancelable(false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Close the screen once the request has been accepted
            if(loadingState==LoadingState.IDLE){
                getActivity().finish();
            }
        }
    }

    /**
     * Use this instead of the constructor so that onCreate finds the request under requestKey.
     */
    public static FriendRequestProfileFragment newInstance(XRushFriendRequest friendRequest) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable(requestKey, friendRequest);

        final FriendRequestProfileFragment fragment = new FriendRequestProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
