/*
 * Fills the dependencies of a failed-message sheet. injectMembers rejects null, runs the base
 * injector for the inherited members, and then sets chatManager and localChatApi from their
 * providers. Each call asks each provider again, so whether an instance is shared depends on how
 * that provider is scoped.
 */
package com.ralleria.ui.fragment.bottomSheet;

import com.ralleria.api.chat.LocalChatApi;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FailedMessageOpDialogFragment_MembersInjector implements MembersInjector<FailedMessageOpDialogFragment> {
    private final MembersInjector<BottomSheetFragmentNode> baseInjector;
    private final Provider<IChatManager> chatManagerProvider;
    private final Provider<LocalChatApi> localChatApiProvider;

    public FailedMessageOpDialogFragment_MembersInjector(MembersInjector<BottomSheetFragmentNode> baseInjector, Provider<IChatManager> chatManagerProvider, Provider<LocalChatApi> localChatApiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert chatManagerProvider != null;
        this.chatManagerProvider = chatManagerProvider;
        assert localChatApiProvider != null;
        this.localChatApiProvider = localChatApiProvider;
    }

    @Override
    public void injectMembers(FailedMessageOpDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base members are filled before this class's own fields, so anything the base sets up
        // is already present when these are set.
        this.baseInjector.injectMembers(instance);
        instance.chatManager = this.chatManagerProvider.get();
        instance.localChatApi = this.localChatApiProvider.get();
    }

    /**
     * A static factory that takes the same three arguments, in the same order, as the constructor.
     */
    public static MembersInjector<FailedMessageOpDialogFragment> create(MembersInjector<BottomSheetFragmentNode> baseInjector, Provider<IChatManager> chatManagerProvider, Provider<LocalChatApi> localChatApiProvider) {
        return new FailedMessageOpDialogFragment_MembersInjector(baseInjector, chatManagerProvider, localChatApiProvider);
    }
}
