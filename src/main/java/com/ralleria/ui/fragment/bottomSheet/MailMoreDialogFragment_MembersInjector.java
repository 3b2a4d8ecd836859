/*
 * Fills the dependencies of a mail-actions sheet. injectMembers throws on a null instance, lets
 * the base injector fill the inherited members, and then sets mailManager and reportApi from their
 * providers, asking each provider again on every call.
 */
package com.ralleria.ui.fragment.bottomSheet;

import com.ralleria.api.report.IReportApi;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailMoreDialogFragment_MembersInjector implements MembersInjector<MailMoreDialogFragment> {
    private final MembersInjector<BottomSheetFragmentNode> baseInjector;
    private final Provider<IMailManager> mailManagerProvider;
    private final Provider<IReportApi> reportApiProvider;

    /**
     * These null checks run only when assertions are enabled at run time.
     */
    public MailMoreDialogFragment_MembersInjector(MembersInjector<BottomSheetFragmentNode> baseInjector, Provider<IMailManager> mailManagerProvider, Provider<IReportApi> reportApiProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert mailManagerProvider != null;
        this.mailManagerProvider = mailManagerProvider;
        assert reportApiProvider != null;
        this.reportApiProvider = reportApiProvider;
    }

    @Override
    public void injectMembers(MailMoreDialogFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(instance);
        instance.mailManager = this.mailManagerProvider.get();
        instance.reportApi = this.reportApiProvider.get();
    }

    /**
     * A static factory with the same arguments, in the same order, as the constructor.
     */
    public static MembersInjector<MailMoreDialogFragment> create(MembersInjector<BottomSheetFragmentNode> baseInjector, Provider<IMailManager> mailManagerProvider, Provider<IReportApi> reportApiProvider) {
        return new MailMoreDialogFragment_MembersInjector(baseInjector, mailManagerProvider, reportApiProvider);
    }
}
