/*
 * Builds the per-user flux in createFlux. A UserGraph is made from the runtime graph and injected
 * into a new context, and the store and node graphs are then built on that user graph. Every
 * executor field is added as an action creator, and every store field is injected from the store
 * graph and registered, in the order the fields are listed. A static field keeps the most recently
 * created context, and getNodeGraph reads its node graph. launch and shutdown start and stop the
 * notification monitor around the flux's own launch and shutdown.
 */
package com.ralleria.application;

import com.ralleria.account.AccountStore;
import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.audio.AudioPlayStore;
import com.ralleria.calendar.CalendarStore;
import com.ralleria.chat.ChatSearchStore;
import com.ralleria.chat.ConversationStore;
import com.ralleria.chat.MessageStore;
import com.ralleria.chat.UrlPreviewStore;
import com.ralleria.contact.ContactStore;
import com.ralleria.download.DownloadStore;
import com.ralleria.flux.Flux;
import com.ralleria.injections.user.ApisExtractModule;
import com.ralleria.injections.user.StoresExtractModule;
import com.ralleria.injections.user.UserGraph;
import com.ralleria.injections.user.store.DaggerStoreGraph;
import com.ralleria.injections.user.store.StoreGraph;
import com.ralleria.injections.user.view.DaggerNodeGraph;
import com.ralleria.injections.user.view.InjectableNode;
import com.ralleria.injections.user.view.NodeGraph;
import com.ralleria.mail.MailConversationListStore;
import com.ralleria.mail.MailMainListStore;
import com.ralleria.mail.MailSearchStore;
import com.ralleria.mail.MailSendStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.me.ReportStore;
import com.ralleria.monitor.MonitorStore;
import com.ralleria.notification.NotificationMonitor;
import com.ralleria.upgrade.UpgradeStore;
import com.ralleria.upload.UploadStore;

/**
 * The flux of the signed-in user: the executors and stores of one user graph, the store and node
 * graphs built on it, and the notification monitor. createFlux makes a new one for each user;
 * the latest one is what getNodeGraph serves.
 */
public final class UserContext extends Flux {

    /**
     * Replaced by each createFlux and never cleared here, so getNodeGraph keeps serving the last
     * created context even after it shuts down. Before the first createFlux it is null, and
     * getNodeGraph throws a NullPointerException.
     */
    private static UserContext current;

    /**
     * Package-private and never assigned in this class; createFlux reads these only after
     * injectUserContext has run on this context.
     */
    AppApiExecutor appApiExecutor;
    MailApiExecutor mailApiExecutor;
    ChatApiExecutor chatApiExecutor;
    ContactApiExecutor contactApiExecutor;
    PreferenceApiExecutor preferenceApiExecutor;
    LoginApiExecutor loginApiExecutor;
    UploadApiExecutor uploadApiExecutor;
    DownloadApiExecutor downloadApiExecutor;
    AudioPlayApiExecutor audioPlayApiExecutor;
    LocalChatApiExecutor localChatApiExecutor;
    CalendarApiExecutor calendarApiExecutor;
    SelfUpgradeApiExecutor selfUpgradeApiExecutor;
    ReportApiExecutor reportApiExecutor;

    AccountStore accountStore;
    MailStore mailStore;
    MailMainListStore mailMainListStore;
    MailSearchStore mailSearchStore;
    MailConversationListStore mailConversationListStore;
    MailSendStore mailSendStore;
    ConversationStore conversationStore;
    ContactStore contactStore;
    UploadStore uploadStore;
    DownloadStore downloadStore;
    MonitorStore monitorStore;
    MessageStore messageStore;
    AudioPlayStore audioPlayStore;
    PersonalPreferenceStore personalPreferenceStore;
    CalendarStore calendarStore;
    UpgradeStore upgradeStore;
    ReportStore reportStore;
    UrlPreviewStore urlPreviewStore;
    ChatSearchStore chatSearchStore;

    /**
     * Set in the constructor; the two graphs and the monitor are filled in later by createFlux,
     * not at construction.
     */
    private final UserGraph userGraph;
    private StoreGraph storeGraph;
    private NodeGraph nodeGraph;
    private NotificationMonitor notificationMonitor;

    /**
     * Private, so createFlux is the only way to get a context.
     */
    private UserContext(UserGraph userGraph) {
        this.userGraph = userGraph;
    }

    /**
     * Builds the user graph on the runtime graph, so RalleRiaRuntime must have set its graph. The
     * flux is not launched yet.
     */
    public static Flux createFlux() {
        UserContext context = new UserContext(UserGraph.Creator.create(RalleRiaRuntime.graph));
        // Set first: the notification monitor takes its node graph from the current context.
        current = context;
        // Must come before the additions and registrations below, which read the executor and
        // store fields; before this call those fields hold null.
        context.userGraph.injectUserContext(context);
        // Built before any register call, since register injects each store from storeGraph.
        context.storeGraph = DaggerStoreGraph.builder()
                .apisExtractModule(new ApisExtractModule())
                .userGraph(context.userGraph)
                .build();
        // Served to nodes through getNodeGraph. It takes the store module as well as the API
        // module, while the store graph takes only the API module.
        context.nodeGraph = DaggerNodeGraph.builder()
                .setStoresExtractModule(new StoresExtractModule())
                .setApisExtractModule(new ApisExtractModule())
                .setUserGraph(context.userGraph)
                .build();

        // Adds all thirteen executors, one line each; a new executor field needs its own line here
        // as well as being injected.
        context.addActionCreator(context.appApiExecutor);
        context.addActionCreator(context.mailApiExecutor);
        context.addActionCreator(context.chatApiExecutor);
        context.addActionCreator(context.contactApiExecutor);
        context.addActionCreator(context.preferenceApiExecutor);
        context.addActionCreator(context.loginApiExecutor);
        context.addActionCreator(context.uploadApiExecutor);
        context.addActionCreator(context.downloadApiExecutor);
        context.addActionCreator(context.audioPlayApiExecutor);
        context.addActionCreator(context.localChatApiExecutor);
        context.addActionCreator(context.calendarApiExecutor);
        context.addActionCreator(context.selfUpgradeApiExecutor);
        context.addActionCreator(context.reportApiExecutor);

        // All nineteen stores go through register rather than registerStore, so each one is
        // injected before the flux holds it.
        context.register(context.accountStore);
        context.register(context.mailStore);
        context.register(context.mailMainListStore);
        context.register(context.mailSearchStore);
        context.register(context.mailConversationListStore);
        context.register(context.mailSendStore);
        context.register(context.conversationStore);
        context.register(context.contactStore);
        context.register(context.uploadStore);
        context.register(context.downloadStore);
        context.register(context.monitorStore);
        context.register(context.messageStore);
        context.register(context.audioPlayStore);
        context.register(context.personalPreferenceStore);
        context.register(context.calendarStore);
        context.register(context.upgradeStore);
        context.register(context.reportStore);
        context.register(context.urlPreviewStore);
        context.register(context.chatSearchStore);

        // Made only after current and both graphs are set; it is started in launch, not here.
        context.notificationMonitor = new NotificationMonitor();
        return context;
    }

    /**
     * The node graph of the current user, which the node then injects itself from.
     */
    public static NodeGraph getNodeGraph(InjectableNode node) {
        // Reads current at call time, so a node injected after a newer createFlux gets the newer
        // user's graph.
        return current.nodeGraph;
    }

    private void register(RushStore store) {
        // Injection runs before registerStore, so the store's members are set before the flux can
        // start it.
        store.inject(storeGraph);
        registerStore(store);
    }

    @Override
    public void launch() {
        // The monitor starts after the flux has launched and, in shutdown, stops before the flux
        // does, so it runs only while the flux is up.
        super.launch();
        notificationMonitor.start();
    }

    @Override
    public void shutdown() {
        notificationMonitor.stop();
        super.shutdown();
    }
}
