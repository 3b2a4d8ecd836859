// Stands in for the native core engine behind com.weldera.rush.core.Api (librushcore_android: mail
// over IMAP/SMTP/Exchange, chat over TCP), which is not in the tree. Everything is kept in memory,
// each user's own state apart by rush id, as the server that many users share keeps it; users and
// passwords are the account stand-in's, asked over HTTPS with the session the app logged in with.
// A request returns its token and its result reaches the registered observer later, posted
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
import com.weldera.rush.core.XRushContact;
import com.weldera.rush.core.XRushLocalStatus;
import com.weldera.rush.core.XRushServerAddress;
import com.weldera.rush.core.XRushServerZone;
import com.weldera.rush.core.XRushUnreadModel;
import com.weldera.rush.core.XUserPreference;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class ApiStandIn extends Api {
    /** Seconds between keep-alives that the engine asks the app for. */
    private static final int KEEP_ALIVE_INTERVAL = 270;

    private final IEventLoop eventLoop;
    private final AtomicLong tokens = new AtomicLong();

    /** What the engine holds for one user. */
    final class User {
        final MailManagerStandIn mail = new MailManagerStandIn(ApiStandIn.this);
        final ChatManagerStandIn chat = new ChatManagerStandIn(ApiStandIn.this);
        final ContactManagerStandIn contacts = new ContactManagerStandIn(ApiStandIn.this);
        final PreferenceManagerStandIn preferences = new PreferenceManagerStandIn(ApiStandIn.this);
        final CalendarManagerStandIn calendar = new CalendarManagerStandIn(ApiStandIn.this);
    }

    /** By rush id; 0 holds what is done while no user is logged in. */
    final Map<Long, User> users = new HashMap<>();

    // The logged-in user's managers; the app holds managers that always reach these.
    MailManagerStandIn mail;
    ChatManagerStandIn chat;
    ContactManagerStandIn contacts;
    PreferenceManagerStandIn preferences;
    CalendarManagerStandIn calendar;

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

    /** The engine the app runs on, for a test that plays another user's device. */
    static ApiStandIn running;

    ApiStandIn(IEventLoop eventLoop) {
        this.eventLoop = eventLoop;
        switchTo(0);
        running = this;
    }

    /** The user's state, new for a user the engine has not held yet. */
    User user(long rushId) {
        return users.computeIfAbsent(rushId, id -> new User());
    }

    /**
     * Past the first, also tells the app of the user's contacts, as the engine syncs them at log-in
     * and drops them at log-out.
     */
    private void switchTo(long rushId) {
        User user = user(rushId);
        ArrayList<XRushContact> before = contacts != null ? contacts.getFriends() : null;
        mail = user.mail;
        chat = user.chat;
        contacts = user.contacts;
        preferences = user.preferences;
        calendar = user.calendar;
        ArrayList<XRushContact> after = contacts.getFriends();
        if (before == null) {
            return;
        }
        contact(o -> {
            o.onFriendListUpdated(after, before);
            o.onFriendRequestListUpdated();
            o.onEmailContactsUpdate();
            o.onGroupListUpdated();
        });
    }

    /** A manager for the app that forwards each call to the logged-in user's. */
    @SuppressWarnings("unchecked")
    private static <T> T current(Class<T> type, Supplier<T> manager) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                return method.invoke(manager.get(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private final IMailManager currentMail = current(IMailManager.class, () -> mail);
    private final IChatManager currentChat = current(IChatManager.class, () -> chat);
    private final IContactManager currentContacts = current(IContactManager.class, () -> contacts);
    private final IPreferenceManager currentPreferences = current(IPreferenceManager.class, () -> preferences);
    private final ICalendarManager currentCalendar = current(ICalendarManager.class, () -> calendar);

    /**
     * Posts the request to the account stand-in with the logged-in session, as the engine talks to
     * its server; the answer, or null unless it is 200.
     */
    JsonObject server(String path, JsonObject request) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example" + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Rush-Access-Id", preferences.clientInfo.mAccessId);
            connection.setRequestProperty("Rush-Auth-Token", preferences.clientInfo.mAccessToken);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            return null;
        }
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

    /** A logged-out session has none: the user's accounts come back with the user's next log-in. */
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
        switchTo(clientInfo.mRushId);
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
        switchTo(0);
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
        return currentMail;
    }

    @Override
    public IChatManager getChatManager() {
        return currentChat;
    }

    @Override
    public IContactManager getContactManager() {
        return currentContacts;
    }

    @Override
    public IPreferenceManager getPreferenceManager() {
        return currentPreferences;
    }

    @Override
    public ICalendarManager getCalendarManager() {
        return currentCalendar;
    }

    @Override
    public void setProtocolVersion(int protocolVersion) {
    }
}
