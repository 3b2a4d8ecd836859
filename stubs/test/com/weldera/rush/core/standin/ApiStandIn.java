// Stands in for the native core engine behind com.weldera.rush.core.Api (librushcore_android: mail
// over IMAP/SMTP/Exchange, chat over TCP), which is not in the tree. Everything is kept in memory;
// a request returns its token and its result reaches the registered observer later, posted
// through the IEventLoop that createApi received.
package com.weldera.rush.core.standin;

import com.weldera.rush.core.Api;
import com.weldera.rush.core.IAppObserver;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.ICalendarManagerObserver;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IChatManagerObserver;
import com.weldera.rush.core.IContactManager;
import com.weldera.rush.core.IContactManagerObserver;
import com.weldera.rush.core.IEventLoop;
import com.weldera.rush.core.IMailManager;
import com.weldera.rush.core.IMailManagerObserver;
import com.weldera.rush.core.IPreferenceManager;
import com.weldera.rush.core.IPreferenceManagerObserver;
import com.weldera.rush.core.XAppStatusType;
import com.weldera.rush.core.XDeviceInfo;
import com.weldera.rush.core.XNetworkStatusType;
import com.weldera.rush.core.XRushClientInfo;
import com.weldera.rush.core.XRushLocalStatus;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XRushUnreadModel;
import com.weldera.rush.core.XUserPreference;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class ApiStandIn extends Api {
    /** Seconds between keep-alives that the engine asks the app for. */
    private static final int KEEP_ALIVE_INTERVAL = 270;

    private final IEventLoop eventLoop;
    private final AtomicLong tokens = new AtomicLong();

    final MailManagerStandIn mail = new MailManagerStandIn(this);
    final ChatManagerStandIn chat = new ChatManagerStandIn(this);
    final ContactManagerStandIn contacts = new ContactManagerStandIn(this);
    final PreferenceManagerStandIn preferences = new PreferenceManagerStandIn(this);
    final CalendarManagerStandIn calendar = new CalendarManagerStandIn(this);

    private volatile IAppObserver appObserver;
    private volatile IMailManagerObserver mailObserver;
    private volatile IChatManagerObserver chatObserver;
    private volatile IContactManagerObserver contactObserver;
    private volatile IPreferenceManagerObserver preferenceObserver;
    private volatile ICalendarManagerObserver calendarObserver;

    private boolean loggedIn;
    private XNetworkStatusType networkStatus;
    private XAppStatusType appStatus;
    private XDeviceInfo deviceInfo;
    private ArrayList<XRushServerAddress> tcpServers = new ArrayList<>();
    private ArrayList<XRushServerAddress> validServers = new ArrayList<>();
    private XRushServerZone zone;

    ApiStandIn(IEventLoop eventLoop) {
        this.eventLoop = eventLoop;
    }

    long token() {
        return tokens.incrementAndGet();
    }

    String newId(String prefix) {
        return prefix + "-" + token();
    }

    /** Mail and chat sends fail while the app reports no network. */
    boolean online() {
        return networkStatus != XNetworkStatusType.NETWORK_NOTREACHABLE;
    }

    boolean loggedIn() {
        return loggedIn;
    }

    long myRushId() {
        return preferences.getUserPreference().mRushId;
    }

    static byte[] toBytes(Serializable record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(record);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    static Object fromBytes(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A deep copy, as a record that crosses from the engine is. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T record) {
        return (T) fromBytes(toBytes(record));
    }

    // Each result is posted; the observer registered when it runs receives it.
    void app(Consumer<IAppObserver> result) {
        eventLoop.post(() -> { if (appObserver != null) result.accept(appObserver); });
    }

    void mail(Consumer<IMailManagerObserver> result) {
        eventLoop.post(() -> { if (mailObserver != null) result.accept(mailObserver); });
    }

    void chat(Consumer<IChatManagerObserver> result) {
        eventLoop.post(() -> { if (chatObserver != null) result.accept(chatObserver); });
    }

    void contact(Consumer<IContactManagerObserver> result) {
        eventLoop.post(() -> { if (contactObserver != null) result.accept(contactObserver); });
    }

    void preference(Consumer<IPreferenceManagerObserver> result) {
        eventLoop.post(() -> { if (preferenceObserver != null) result.accept(preferenceObserver); });
    }

    void calendar(Consumer<ICalendarManagerObserver> result) {
        eventLoop.post(() -> { if (calendarObserver != null) result.accept(calendarObserver); });
    }

    @Override
    public long initApi() {
        long id = token();
        app(o -> o.onLoadBasicAppDataCompleted(id));
        return id;
    }

    @Override
    public void setMailManagerObserver(IMailManagerObserver observer) {
        mailObserver = observer;
    }

    @Override
    public void setChatManagerObserver(IChatManagerObserver observer) {
        chatObserver = observer;
    }

    @Override
    public void setContactManagerObserver(IContactManagerObserver observer) {
        contactObserver = observer;
    }

    @Override
    public void setPreferenceManagerObserver(IPreferenceManagerObserver observer) {
        preferenceObserver = observer;
    }

    @Override
    public void setCalendarManagerObserver(ICalendarManagerObserver observer) {
        calendarObserver = observer;
    }

    @Override
    public void setAppObserver(IAppObserver observer) {
        appObserver = observer;
    }

    @Override
    public void setNetworkStatus(XNetworkStatusType status) {
        networkStatus = status;
    }

    @Override
    public void setAppStatus(XAppStatusType status) {
        appStatus = status;
    }

    /** A logged-out session has none: its accounts come back with the next log-in. */
    @Override
    public boolean hasEmailAccount() {
        return loggedIn && !mail.getMailAccounts().isEmpty();
    }

    @Override
    public boolean isRushUser() {
        return loggedIn && !preferences.getClientInfo().mIsAnonymousUser;
    }

    @Override
    public long afterUILogin(XRushClientInfo clientInfo) {
        long id = token();
        loggedIn = true;
        preferences.clientInfo = clientInfo;
        XUserPreference preference = preferences.getUserPreference();
        preference.mRushId = clientInfo.mRushId;
        preference.mPrimaryEmail = clientInfo.mEmail;
        preference.mIsRegister = !clientInfo.mIsAnonymousUser;
        app(o -> {
            if (clientInfo.mIsAnonymousUser) {
                o.onAnonymousLoginComplete(id, true);
            } else {
                o.onLoginComplete(id, true);
            }
            o.shouldStartKeepAlive();
        });
        return id;
    }

    @Override
    public long logout() {
        long id = token();
        loggedIn = false;
        preferences.clientInfo = new XRushClientInfo();
        app(o -> {
            o.onLogoutComplete(id, true);
            o.shouldStopKeepAlive();
        });
        return id;
    }

    @Override
    public void unInit() {
    }

    @Override
    public void keepAlive() {
        if (loggedIn) {
            app(o -> o.onKeepAliveComplete(KEEP_ALIVE_INTERVAL));
        }
    }

    @Override
    public long obtainMD5(String value) {
        return 0;
    }

    @Override
    public long obtainSHA256(String value) {
        return 0;
    }

    @Override
    public long sendDeviceInfo(XDeviceInfo deviceInfo) {
        long id = token();
        this.deviceInfo = deviceInfo;
        app(o -> o.onSendDeviceInfoComplete(id));
        return id;
    }

    @Override
    public long reportLocalStatus(XRushLocalStatus localStatus) {
        return 0;
    }

    @Override
    public void setTcpServers(ArrayList<XRushServerAddress> tcpServers, ArrayList<XRushServerAddress> validServers, XRushServerZone zone) {
        this.tcpServers = tcpServers;
        this.validServers = validServers;
        this.zone = zone;
    }

    @Override
    public XRushUnreadModel getUnreadModel() {
        return new XRushUnreadModel(mail.unreadInboxCount(), chat.unreadCount(), contacts.unreadRequestCount());
    }

    @Override
    public IMailManager getMailManager() {
        return mail;
    }

    @Override
    public IChatManager getChatManager() {
        return chat;
    }

    @Override
    public IContactManager getContactManager() {
        return contacts;
    }

    @Override
    public IPreferenceManager getPreferenceManager() {
        return preferences;
    }

    @Override
    public ICalendarManager getCalendarManager() {
        return calendar;
    }

    @Override
    public void setProtocolVersion(int protocolVersion) {
    }
}
