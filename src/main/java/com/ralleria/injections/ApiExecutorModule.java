/*
 * Builds, for dependency injection, one core Api stored in a database folder under the app's files
 * directory, plus a set of executors around it. The app executor wraps an AppApi over that Api.
 * The mail, chat, contact, preference and calendar executors each take a manager from it. Each of
 * those six then registers its observer back on the Api, so the Api's callbacks reach the executor
 * that wraps that part. The login, upload, download, local chat, self-upgrade and report executors
 * get only an okhttp Interceptor, and the audio executor gets nothing. provideExecutorsBundle
 * gathers all thirteen into one SingletonsBundle.
 */
package com.ralleria.injections;

import android.content.Context;

import com.ralleria.api.audio.AudioPlayApiExecutor;
import com.ralleria.api.chat.LocalChatApiExecutor;
import com.ralleria.api.core.AppApi;
import com.ralleria.api.core.AppApiExecutor;
import com.ralleria.api.core.CalendarApiExecutor;
import com.ralleria.api.core.ChatApiExecutor;
import com.ralleria.api.core.ContactApiExecutor;
import com.ralleria.api.core.InnerApi;
import com.ralleria.api.core.MailApiExecutor;
import com.ralleria.api.core.PreferenceApiExecutor;
import com.ralleria.api.download.DownloadApiExecutor;
import com.ralleria.api.login.LoginApiExecutor;
import com.ralleria.api.report.ReportApiExecutor;
import com.ralleria.api.upgrade.SelfUpgradeApiExecutor;
import com.ralleria.api.upload.UploadApiExecutor;
import com.ralleria.application.RalleRiaRuntime;
import com.ralleria.core.AndroidEventLoop;
import com.ralleria.core.AndroidLog;
import com.weldera.rush.core.Api;

import dagger.Provides;

import java.io.File;

import okhttp3.Interceptor;

/**
 * Provides the core Api and the ApiExecutors built on it.
 */
public class ApiExecutorModule {

    /**
     * Returns the files directory's absolute path plus "database" and a trailing separator; with a
     * files dir of /files and a '/' separator the result is /files/database/. provideCoreApi uses
     * it both to create the folder and to open the Api.
     */
    public static String getDatabasePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "database" + File.separator;
    }

    @Provides
    public Api provideCoreApi(Context context) {
        // The folder is made first, together with any missing parents, so createApi is handed a
        // path that already exists even on a fresh install.
        File file = new File(getDatabasePath(context));
        if (!file.exists()) {
            file.mkdirs();
        }
        // The path is recomputed from the same context and yields the same string as the one just
        // created.
        Api api = Api.createApi(getDatabasePath(context), new AndroidEventLoop(), new AndroidLog());
        // initApi runs here, so every consumer of this provider receives an Api that is already
        // initialized.
        api.initApi();
        return api;
    }

    /**
     * The runtime's direct line to the core Api, for network, app status and keep-alive.
     */
    @Provides
    public InnerApi provideInnerApi(Api api) {
        return new InnerApi(api);
    }

    /**
     * Pairs an AppApi over the core Api with the runtime's API state callback.
     */
    @Provides
    public AppApiExecutor provideAppApiExecutor(Api api, RalleRiaRuntime ralleRiaRuntime) {
        AppApiExecutor appApiExecutor = new AppApiExecutor(new AppApi(api), ralleRiaRuntime.getApiStateCallback());
        // This ties the Api's app events to this executor; each call of this method sets the
        // observer of a newly built executor on the Api passed in.
        api.setAppObserver(appApiExecutor.getObserver());
        return appApiExecutor;
    }

    /**
     * The two steps are the same as for the app executor: wrap the Api's mail manager, then set
     * the executor's observer on the Api. Chat, contact, preference and calendar below repeat that
     * pattern.
     */
    @Provides
    public MailApiExecutor provideMailApiExecutor(Api api) {
        MailApiExecutor mailApiExecutor = new MailApiExecutor(api.getMailManager());
        api.setMailManagerObserver(mailApiExecutor.getObserver());
        return mailApiExecutor;
    }

    @Provides
    public ChatApiExecutor provideChatApiExecutor(Api api) {
        ChatApiExecutor chatApiExecutor = new ChatApiExecutor(api.getChatManager());
        api.setChatManagerObserver(chatApiExecutor.getObserver());
        return chatApiExecutor;
    }

    @Provides
    public ContactApiExecutor provideContactApiExecutor(Api api) {
        ContactApiExecutor contactApiExecutor = new ContactApiExecutor(api.getContactManager());
        api.setContactManagerObserver(contactApiExecutor.getObserver());
        return contactApiExecutor;
    }

    @Provides
    public PreferenceApiExecutor providePreferenceApiExecutor(Api api) {
        PreferenceApiExecutor preferenceApiExecutor = new PreferenceApiExecutor(api.getPreferenceManager());
        api.setPreferenceManagerObserver(preferenceApiExecutor.getObserver());
        return preferenceApiExecutor;
    }

    /**
     * The executors built from the shared Interceptor take no Api and register no observer.
     */
    @Provides
    public LoginApiExecutor provideLoginApiExecutor(Interceptor interceptor) {
        return new LoginApiExecutor(interceptor);
    }

    @Provides
    public UploadApiExecutor provideUploadApiExecutor(Interceptor interceptor) {
        return new UploadApiExecutor(interceptor);
    }

    @Provides
    public DownloadApiExecutor provideDownloadApiExecutor(Interceptor interceptor) {
        return new DownloadApiExecutor(interceptor);
    }

    /**
     * Built with no dependencies.
     */
    @Provides
    public AudioPlayApiExecutor provideAudioPlayApiExecutor() {
        return new AudioPlayApiExecutor();
    }

    @Provides
    public LocalChatApiExecutor provideLocalChatApiExecutor(Interceptor interceptor) {
        return new LocalChatApiExecutor(interceptor);
    }

    @Provides
    public CalendarApiExecutor provideCalendarApiExecutor(Api api) {
        CalendarApiExecutor calendarApiExecutor = new CalendarApiExecutor(api.getCalendarManager());
        api.setCalendarManagerObserver(calendarApiExecutor.getObserver());
        return calendarApiExecutor;
    }

    @Provides
    public SelfUpgradeApiExecutor provideSelfUpgradeApiExecutor(Interceptor interceptor) {
        return new SelfUpgradeApiExecutor(interceptor);
    }

    @Provides
    public ReportApiExecutor provideReportApiExecutor(Interceptor interceptor) {
        return new ReportApiExecutor(interceptor);
    }

    /**
     * Each of the thirteen executors is a parameter, so the injector must build every one before
     * the bundle exists, including the core Api and its observer wiring.
     */
    @Provides
    public SingletonsBundle provideExecutorsBundle(AppApiExecutor appApiExecutor,
                                                   ChatApiExecutor chatApiExecutor,
                                                   MailApiExecutor mailApiExecutor,
                                                   ContactApiExecutor contactApiExecutor,
                                                   PreferenceApiExecutor preferenceApiExecutor,
                                                   LoginApiExecutor loginApiExecutor,
                                                   UploadApiExecutor uploadApiExecutor,
                                                   DownloadApiExecutor downloadApiExecutor,
                                                   AudioPlayApiExecutor audioPlayApiExecutor,
                                                   LocalChatApiExecutor localChatApiExecutor,
                                                   CalendarApiExecutor calendarApiExecutor,
                                                   SelfUpgradeApiExecutor selfUpgradeApiExecutor,
                                                   ReportApiExecutor reportApiExecutor) {

        // Each put adds one executor; the result of the last put in the chain is what callers
        // receive.
        return new SingletonsBundle()
                .put(appApiExecutor)
                .put(chatApiExecutor)
                .put(mailApiExecutor)
                .put(contactApiExecutor)
                .put(preferenceApiExecutor)
                .put(loginApiExecutor)
                .put(uploadApiExecutor)
                .put(downloadApiExecutor)
                .put(audioPlayApiExecutor)
                .put(localChatApiExecutor)
                .put(calendarApiExecutor)
                .put(selfUpgradeApiExecutor)
                .put(reportApiExecutor);
    }

}
