/*
 * Declares the Java face of a native core: a static native factory, setters that register mail,
 * chat, contact, preference, calendar and app observers, lifecycle and status calls, and getters
 * for manager objects. The nested CppProxy subclass holds a native handle and turns each abstract
 * method into a private native call that receives that handle first. Every forwarding method
 * asserts that the proxy has not been destroyed. destroy releases the handle once, and finalize
 * calls destroy, so a collected proxy is released even without an explicit call.
 */
package com.weldera.rush.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Api {

    /**
     * Static and native, so the Api instance is produced by native code from the language string,
     * the event loop and the logger.
     */
    public static native Api createApi(String language, IEventLoop eventLoop, ILog logger);

    /**
     * Like several calls below, returns a long that comes back from the native side unchanged
     * rather than a result object.
     */
    public abstract long initApi();

    public abstract void setMailManagerObserver(IMailManagerObserver observer);

    public abstract void setChatManagerObserver(IChatManagerObserver observer);

    public abstract void setContactManagerObserver(IContactManagerObserver observer);

    public abstract void setPreferenceManagerObserver(IPreferenceManagerObserver observer);

    public abstract void setCalendarManagerObserver(ICalendarManagerObserver observer);

    /**
     * IAppObserver declares callbacks named after several calls below, such as onLogoutComplete
     * for logout, most of them with a long requestId.
     */
    public abstract void setAppObserver(IAppObserver observer);
    public abstract void setNetworkStatus(XNetworkStatusType status);
    public abstract void setAppStatus(XAppStatusType status);
    public abstract boolean hasEmailAccount();
    /**
     * 是否是rush注册用户
     */
    public abstract boolean isRushUser();
    //UI界面成功登录后触发
    public abstract long afterUILogin(XRushClientInfo clientInfo);
    //退出登陆
    public abstract long logout();
    //清扫所有内容
    public abstract void unInit();
    public abstract void keepAlive();
    /**
     * Returns a long, not the digest; IAppObserver.onObtainMD5 and onObtainSHA256 take a long
     * requestId and a String result.
     */
    public abstract long obtainMD5(String value);
    public abstract long obtainSHA256(String value);
    //发送device信息
    public abstract long sendDeviceInfo(XDeviceInfo deviceInfo);
    public abstract long reportLocalStatus(XRushLocalStatus localStatus);
    /**
     * The two server lists and the zone go to native code as given; the Java side neither copies
     * nor checks them.
     */
    public abstract void setTcpServers(ArrayList<XRushServerAddress> tcpServers, ArrayList<XRushServerAddress> validServers, XRushServerZone zone);
    //获取model实例指针
    public abstract XRushUnreadModel getUnreadModel();
    //获取Manager实例指针
    public abstract IMailManager getMailManager();
    public abstract IChatManager getChatManager();
    public abstract IContactManager getContactManager();
    public abstract IPreferenceManager getPreferenceManager();
    public abstract ICalendarManager getCalendarManager();

    /**
     * Takes a plain int; IAppObserver has a matching onProtocolVersionChanged callback with no
     * arguments.
     */
    public abstract void setProtocolVersion(int protocolVersion);

    public static final class CppProxy extends Api {
        /**
         * Fixed at construction, never zero, and passed as the first argument to every native
         * method.
         */
        private final long nativeRef;
        /**
         * Set once by destroy; AtomicBoolean lets concurrent destroy calls, including the one
         * finalize makes on the finalizer thread, agree on which call frees the handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Rejects a zero handle with RuntimeException, so a proxy never wraps a zero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the previous flag, so only the first call reaches nativeDestroy
            // and later calls from code or finalize do nothing. nativeRef keeps its old value
            // afterwards, so the proxy must not be used again.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public long initApi() {
            // Every method below guards the same way. A Java assert runs only when assertions are
            // enabled, so callers must keep the rule of no use after destroy themselves.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_initApi(this.nativeRef);
        }

        @Override
        public void setMailManagerObserver(IMailManagerObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setMailManagerObserver(this.nativeRef, observer);
        }

        @Override
        public void setChatManagerObserver(IChatManagerObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setChatManagerObserver(this.nativeRef, observer);
        }

        @Override
        public void setContactManagerObserver(IContactManagerObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setContactManagerObserver(this.nativeRef, observer);
        }

        @Override
        public void setPreferenceManagerObserver(IPreferenceManagerObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setPreferenceManagerObserver(this.nativeRef, observer);
        }

        @Override
        public void setCalendarManagerObserver(ICalendarManagerObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setCalendarManagerObserver(this.nativeRef, observer);
        }

        @Override
        public void setAppObserver(IAppObserver observer) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setAppObserver(this.nativeRef, observer);
        }

        @Override
        public void setNetworkStatus(XNetworkStatusType status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setNetworkStatus(this.nativeRef, status);
        }

        @Override
        public void setAppStatus(XAppStatusType status) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setAppStatus(this.nativeRef, status);
        }

        @Override
        public boolean hasEmailAccount() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_hasEmailAccount(this.nativeRef);
        }

        @Override
        public boolean isRushUser() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isRushUser(this.nativeRef);
        }

        @Override
        public long afterUILogin(XRushClientInfo clientInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_afterUILogin(this.nativeRef, clientInfo);
        }

        @Override
        public long logout() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_logout(this.nativeRef);
        }

        @Override
        public void unInit() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_unInit(this.nativeRef);
        }

        @Override
        public void keepAlive() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_keepAlive(this.nativeRef);
        }

        @Override
        public long obtainMD5(String value) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_obtainMD5(this.nativeRef, value);
        }

        @Override
        public long obtainSHA256(String value) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_obtainSHA256(this.nativeRef, value);
        }

        @Override
        public long sendDeviceInfo(XDeviceInfo deviceInfo) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_sendDeviceInfo(this.nativeRef, deviceInfo);
        }

        @Override
        public long reportLocalStatus(XRushLocalStatus localStatus) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_reportLocalStatus(this.nativeRef, localStatus);
        }

        @Override
        public void setTcpServers(ArrayList<XRushServerAddress> tcpServers, ArrayList<XRushServerAddress> validServers, XRushServerZone zone) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setTcpServers(this.nativeRef, tcpServers, validServers, zone);
        }

        @Override
        public XRushUnreadModel getUnreadModel() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            // The model and manager getters return whatever object native code hands back; the
            // proxy keeps no reference to it, so each call asks native code again.
            return native_getUnreadModel(this.nativeRef);
        }

        @Override
        public IMailManager getMailManager() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getMailManager(this.nativeRef);
        }

        @Override
        public IChatManager getChatManager() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getChatManager(this.nativeRef);
        }

        @Override
        public IContactManager getContactManager() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getContactManager(this.nativeRef);
        }

        @Override
        public IPreferenceManager getPreferenceManager() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getPreferenceManager(this.nativeRef);
        }

        @Override
        public ICalendarManager getCalendarManager() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getCalendarManager(this.nativeRef);
        }

        @Override
        public void setProtocolVersion(int protocolVersion){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setProtocolVersion(this.nativeRef, protocolVersion);
        }

        /**
         * Implemented in native code and bound by name and signature, so renaming one of these
         * methods or changing its parameters makes the call fail to link at run time.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Each native_ method mirrors one public method and takes the handle as _nativeRef,
         * followed by that method's own parameters.
         */
        private native long native_initApi(long _nativeRef);
        private native void native_setMailManagerObserver(long _nativeRef, IMailManagerObserver observer);
        private native void native_setChatManagerObserver(long _nativeRef, IChatManagerObserver observer);
        private native void native_setContactManagerObserver(long _nativeRef, IContactManagerObserver observer);
        private native void native_setPreferenceManagerObserver(long _nativeRef, IPreferenceManagerObserver observer);
        private native void native_setCalendarManagerObserver(long _nativeRef, ICalendarManagerObserver observer);
        private native void native_setAppObserver(long _nativeRef, IAppObserver observer);
        private native void native_setNetworkStatus(long _nativeRef, XNetworkStatusType status);
        private native void native_setAppStatus(long _nativeRef, XAppStatusType status);
        private native boolean native_hasEmailAccount(long _nativeRef);
        private native boolean native_isRushUser(long _nativeRef);
        private native long native_afterUILogin(long _nativeRef, XRushClientInfo clientInfo);
        private native long native_logout(long _nativeRef);
        private native void native_unInit(long _nativeRef);
        private native void native_keepAlive(long _nativeRef);
        private native long native_obtainMD5(long _nativeRef, String value);
        private native long native_obtainSHA256(long _nativeRef, String value);
        private native long native_sendDeviceInfo(long _nativeRef, XDeviceInfo deviceInfo);
        private native long native_reportLocalStatus(long _nativeRef, XRushLocalStatus localStatus);
        private native void native_setTcpServers(long _nativeRef, ArrayList<XRushServerAddress> tcpServers, ArrayList<XRushServerAddress> validServers, XRushServerZone zone);
        private native XRushUnreadModel native_getUnreadModel(long _nativeRef);
        private native IMailManager native_getMailManager(long _nativeRef);
        private native IChatManager native_getChatManager(long _nativeRef);
        private native IContactManager native_getContactManager(long _nativeRef);
        private native IPreferenceManager native_getPreferenceManager(long _nativeRef);
        private native ICalendarManager native_getCalendarManager(long _nativeRef);
        private native void native_setProtocolVersion(long _nativeRef, int protocolVersion);

    }
}
