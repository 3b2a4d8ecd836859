/*
 * Lists failed outgoing mail for one account, with bodies, in a paged sticky-header list.
 * loadAccount picks the account, falling back to the current mail account when given none, takes a
 * mapping from the send store, resets the adapter and subscribes to the mapping's refreshing flag.
 * A true value resets the mapping and reloads from offset zero. Further pages are asked for at an
 * offset equal to the number of items held, and only once content is ready. A result for request
 * 100 deletes or keeps the failed message according to the result code, then reloads the fail
 * bundles.
 */
package com.ralleria.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding.support.v7.widget.RxRecyclerView;
import com.ralleria.R;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.misc.MailListHelper;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.ui.widget.topsnackbar.TSnackbar;
import com.ralleria.utils.MailSnackbarUtil;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IMailManager;

import java.util.concurrent.TimeUnit;

public class MailFailBundleListFragment extends MailStickyHeaderListFragment {

    MailStore mailStore;

    MailSendStore sendStore;

    IMailManager mailManager;

    private MailListHelper listHelper;

    LoadingModel loadingModel;

    MailSendStore.Mapping mapping;

    /**
     * Set only by loadAccount; onDestroy clears the send-store mapping only when this is
     * non-empty.
     */
    private String accountName;

    @Override
    public void inject( NodeGraph nodeGraph ) {
        nodeGraph.injectMailFailBundleListFragment( this );
        super.inject( nodeGraph );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        // Created before super.onViewCreated, so the list helper is already set while the
        // superclass sets up the view.
        this.listHelper = new MailListHelper( this, this.binding, mailManager, mailStore, 3 );

        super.onViewCreated( view, savedInstanceState );

        attachScrollLoading( new AsyncListFragment.ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // Built and subscribed once. mapping must already be set by loadAccount when this
                // is first called, because it is dereferenced here.
                if ( loadingModel == null ) {
                    loadingModel = new LoadingModel( mapping.loadingState.observable() );
                    addSubscription( mapping.loadingState.observable().subscribe( state -> onLoadingStateChanged( state ) ) );
                }

                return loadingModel;
            }

            void onLoadingStateChanged( LoadingState state ) {
                if ( getView() != null ) {
                    getView().post( () -> handleLoadingState( state ) );
                }
            }

            void handleLoadingState( LoadingState state ) {
                if ( getActivity() != null && !getActivity().isFinishing() ) {

                    // Only IDLE can trigger another load, and only while the activity is alive,
                    // the recycler view exists and refreshIfAlive() returns true.
                    if ( state != LoadingState.NO_MORE || mapping.items.size() != 0 ) {
                        if ( state == LoadingState.IDLE ) {
                            if ( recyclerView != null && refreshIfAlive() ) {
                                requestLoadMore( false );
                            }
                        }
                    }
                }
            }

            @Override
            public void loadNext() {
                // Offset paging: the skip is the number of items held, so 20 loaded items request
                // the page that starts at 20.
                loadPage( mapping.items.size() );
            }
        } );
        detachSwipeRefresh();

        RxRecyclerView.scrollStateChanges( recyclerView ).subscribe( aVoid -> {
            // 1 is RecyclerView's dragging state, so a user drag dismisses any top snackbar that
            // is showing.
            if (aVoid == 1) {
                TSnackbar.dismissCurrent();
            }
        } );
    }

    public void loadAccount( String accountName ) {
        // Null and empty names both fall back to the manager's current account.
        if ( TextUtils.isEmpty( accountName ) ) {
            this.accountName = mailManager.currentMailAccount();
        } else {
            this.accountName = accountName;
        }

        mapping = sendStore.getMapping( this.accountName );

        resetAdapter();

        addSubscription( mapping.observeRefreshing().subscribe( aBoolean -> onStatusChanged( aBoolean ) ) );
    }

    private void onStatusChanged( Boolean aBoolean ) {
        if ( aBoolean ) {
            // Only a true refreshing value acts: the mapping is reset and the first page is
            // requested again.
            mapping.reset();
            getMail();
        }
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Null until loadAccount sets a mapping; after that, items and their bodies are bound
        // together.
        return mapping == null ? null : listHelper.createBoundListWithBodies( mapping.items, mapping.bodies );
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.card_mail_section_empty_header;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        switch (requestCode) {
            case 100:
                // msgId is null when no result Intent came back, and it is passed on as is.
                String msgId = data == null ? null : data.getStringExtra( "msg_id" );

                switch (resultCode) {
                    // Code 1 deletes the failed message; code 2 deletes it and shows a five-second
                    // snackbar saying it was saved to drafts; code 0 only reloads.
                    case 1:
                        mailManager.deleteSendFailedMailMessage( msgId );
                        break;
                    case 2:
                        mailManager.deleteSendFailedMailMessage( msgId );
                        MailSnackbarUtil.showSnackbar( getView(), getResources().getString( R.string.mail_one_sending_failed_mail_saved_to_draft ), false, (int) TimeUnit.SECONDS.toMillis( 5 ) );
                        break;
                    case 0:
                        break;
                }

                // Any result for request 100, including codes not listed above, reloads both fail
                // bundles.
                mailManager.loadMailFailBundle();
                mailManager.loadAllMailFailBundle();
                break;
        }
    }

    @Override
    protected void tryLoadMore() {
        getMail();
    }

    private void getMail() {
        loadPage( 0 );
    }

    private void loadPage( int skip ) {
        // Requests are dropped until contentReady is set, and a dropped page is not retried here.
        if ( contentReady ) {
            // Falls back to the current account again in case accountName was never set.
            mailManager.loadFailedMailMessages( TextUtils.isEmpty( accountName ) ? mailManager.currentMailAccount() : accountName, skip );
        }
    }

    @Override
    public void onDestroy() {
        if ( !TextUtils.isEmpty( accountName ) ) {
            sendStore.clearMapping( accountName );
        }

        super.onDestroy();
    }
}
