/*
 * Shows one mail conversation as a paged list of messages, topped by a subject card. Once
 * markContentReady runs, hasSwipeRefresh is posted to the view. It reads the account, conversation
 * id and subject from the fragment arguments and passes them to loadConversation. loadConversation
 * builds a filter, takes a mapping from the conversation store, attaches the scroll-loading
 * behaviour in getMail, resets the adapter and inserts the subject card. Pages are requested from
 * the mail manager ten at a time, keyed by the last loaded message, and onDestroy releases the
 * mapping with the same filter.
 */
package com.ralleria.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralleria.R;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailStore;
import com.ralleria.model.LoadingState;
import com.ralleria.ui.activity.MailShowActivity;
import com.ralleria.ui.binding.AsyncListFragment;
import com.ralleria.ui.binding.BindingDelegate;
import com.ralleria.ui.misc.MailListHelper;
import com.ralleria.ui.model.LoadingModel;
import com.ralleria.ui.widget.DividerItemDecoration;
import com.ralleria.ui.widget.stickyheader.StickyHeaderBindingDelegate;
import com.ralleria.utils.UnbindableList;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.XMailMessageHead;

public final class MailConversationFragment extends MailStickyHeaderListFragment {

    MailStore mailStore;

    MailConversationListStore conversationListStore;

    IMailManager mailManager;

    String mailAccount;

    private MailListHelper listHelper;

    String conversationId;

    /**
     * Kept so onDestroy releases the mapping with the same filter that obtained it.
     */
    private MailConversationListStore.MailConversationListFilter filter;

    /**
     * Holds the loaded message heads in items and a loadingState; it is null until
     * loadConversation runs.
     */
    MailConversationListStore.Mapping mapping;

    /**
     * Created lazily by the scroll-loading behaviour; loadConversation clears it so that a new
     * mapping gets a fresh model.
     */
    LoadingModel loadingModel;

    private String subject;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mail_conversation;
    }

    @Override
    protected int hasScrollLoading() {
        return R.layout.card_mail_view_divider;
    }

    @Override
    public void inject( NodeGraph nodeGraph ) {
        nodeGraph.injectMailConversationFragment( this );
    }

    @Override
    protected UnbindableList<StickyHeaderBindingDelegate> applyScrollLoading() {
        // Returns null until loadConversation has set a mapping; after that, the list helper binds
        // the mapping's items.
        return mapping == null ? null : listHelper.createBoundList( mapping.items );
    }

    public void loadConversation(String account, String conversationId, String subject ) {
        this.mailAccount = account;
        this.conversationId = conversationId;

        // Rebuilt on every call with the current binding, mail manager and mail store.
        this.listHelper = new MailListHelper( this, this.binding, mailManager, mailStore, 2 );
        this.loadingModel = null;

        this.subject = subject;

        filter = new MailConversationListStore.MailConversationListFilter( account, conversationId );

        mapping = conversationListStore.getMapping( filter );

        // Attached only after mapping is set, because the behaviour's callbacks read mapping
        // directly.
        getMail();

        resetAdapter();

        applySwipeRefresh();
    }

    private void applySwipeRefresh() {
        // Subject card shown as the first header of the list
        BindingDelegate headerCard = new BindingDelegate( R.layout.card_mail_subject ).putValue( 80, subject );
        // Inserted at index 0 so the subject card sits above any other header items.
        headerFooterAdapter.getHeaderItems().add( 0, headerCard );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        recyclerView.addItemDecoration( new DividerItemDecoration( getContext(), 1, R.drawable.shape_list_divider, R.layout.card_mail_message_expanded ) );
    }

    @Override
    protected void markContentReady() {
        super.markContentReady();

        if ( getView() != null ) {
            // Posted rather than called directly, so loading starts after the current message on
            // the view's queue; nothing happens if the view is already gone.
            getView().post( this::hasSwipeRefresh );
        }
    }

    final void hasSwipeRefresh() {
        // Reads the three extras stored under the MailShowActivity keys.
        loadConversation(
                getArguments().getString( MailShowActivity.EXTRA_EMAIL ),
                getArguments().getString( MailShowActivity.EXTRA_CONVERSATION_ID ),
                getArguments().getString( MailShowActivity.EXTRA_SUBJECT ) );
    }

    protected void getMail() {
        attachScrollLoading( new AsyncListFragment.ScrollLoadingBehavior() {
            @Override
            public int getDirection() {
                return 1;
            }

            @Override
            public LoadingModel getLoadingModel() {
                // Built once per mapping: the first call wraps the loading state and subscribes to
                // its changes, and later calls reuse the same model.
                if ( loadingModel == null ) {
                    loadingModel = new LoadingModel( mapping.loadingState.observable() );
                    addSubscription( mapping.loadingState.observable().subscribe( state -> onLoadingStateChanged(state) ) );
                }

                return loadingModel;
            }

            void onLoadingStateChanged( LoadingState state ) {
                if ( getView() != null ) {
                    // Posted so that handling runs on the UI thread; the state is dropped if the
                    // view no longer exists.
                    getView().post( () -> handleLoadingState( state ) );
                }
            }

            void handleLoadingState( LoadingState state ) {
                if ( getActivity() != null && !getActivity().isFinishing() ) {

                    // Only IDLE leads to another load, and only while the activity is alive and
                    // not finishing, the recycler view exists and refreshIfAlive() returns true.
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
                // Paging cursor: with no items, the request starts at Long.MAX_VALUE with an empty
                // message id; otherwise it uses the last item's time and id. For example, a last
                // item at time 1500 with id m7 asks for ten messages continuing from m7 at 1500.
                long timestamp = Long.MAX_VALUE;
                String msgId = "";
                if ( mapping.items.size() > 0 ) {
                    // Continue after the last loaded message
                    ObservableValue<XMailMessageHead> last = mapping.items.get( mapping.items.size() - 1 );
                    timestamp = last.getValue().getTime();
                    msgId = last.getValue().getMsgId();
                }

                mailManager.loadMailConversationHistory( mailAccount, conversationId, msgId, timestamp, 10 );
            }
        } );
        detachSwipeRefresh();
    }

    @Override
    protected void tryLoadMore() {
        // Always asks for the first page, using the same cursor that loadNext uses on an empty
        // list, whatever items are already loaded.
        mailManager.loadMailConversationHistory( mailAccount, conversationId, "", Long.MAX_VALUE, 10 );
    }

    @Override
    public void onDestroy() {
        // Releases the mapping with the filter built in loadConversation.
        conversationListStore.releaseMapping( filter );
        super.onDestroy();
    }
}
