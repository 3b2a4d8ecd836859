/*
 * Declares the chat manager API and its CppProxy implementation, which forwards each call to a
 * private native method along with a stored native handle. Create and lookup calls such as
 * createNewMessage, getConversationByChatId and updateMessage return message or conversation
 * objects in the same call, while loads, searches, reads, mute and top toggles, sends and deletes
 * return a long from native code. Only setCurrentChatId and saveRushSearchHistory return nothing.
 * A proxy must be released with destroy, or through finalization, and must not be called
 * afterwards, since every method passes the same handle.
 */
package com.weldera.rush.core;

import java.util.concurrent.atomic.AtomicBoolean;

public interface IChatManager
{
    XRushMessage createNewMessage(XRushContact to);

    /**
     * This call and the conversation-state calls below take a whole message or conversation object
     * and return a long from native code rather than a changed object.
     */
    long readContentMessage(XRushMessage readM);

    long readConversation(XRushConversation readC);

    long unreadConversation(XRushConversation unreadC);

    long topConversation(XRushConversation topC);

    long unTopConversation(XRushConversation unTopC);

    long muteConversation(XRushConversation muteC);

    long unmuteConversation(XRushConversation unmuteC);

    long deleteSendFailedMessage(XRushMessage failedMsg);

    /**
     * Paired with setCurrentChatId; in the proxy both go straight to native code, so no Java field
     * holds the current chat id.
     */
    String getCurrentChatId();

    /**
     * Answers with a boolean in the same call, while IChatManagerObserver also has an
     * onIsReadyForLoadMessageHistory callback carrying a chatId and a ready flag.
     */
    boolean isReadyForLoadMessageHistory(String chatId);

    /**
     * Unlike the other create methods, which take only a recipient, this one takes a task, a text
     * and an explicit long msgId.
     */
    XRushMessage createNewCalendarMessage(XRushTask task, String text, long msgId);

    XRushConversation createNewConversation(XRushContact toContact);

    XRushConversation getConversationByChatId(String chatId);

    XRushConversation getConversationByToContact(XRushContact contact);

    long loadLatestRushTaskMessage();

    long searchChats(String keyword);

    /**
     * filterType is a plain int and timestamp a long; both reach native code unchanged, so any
     * valid ranges are enforced there.
     */
    long searchMessages(String chatId, String keyword, long timestamp, int filterType);

    /**
     * IChatManagerObserver.onLoadMessagesAroundComplete reports chatId, lastUId and two int counts
     * back, with one message list for each side.
     */
    long loadMessagesAround(String chatId, String lastUId, long timestamp, int before, int after);

    /**
     * Returns nothing, unlike loadRushSearchHistory and deleteRushSearchHistory, which both return
     * a long for the same search type.
     */
    void saveRushSearchHistory(XRushSearchType rushSearchType, String keyword);

    long loadRushSearchHistory(XRushSearchType rushSearchType);

    long deleteRushSearchHistory(XRushSearchType rushSearchType);

    long loadConversationByChatId(String chatId);

    long loadReferMessageByMsgId(String msgId);

    long loadConversationList();

    /**
     * The proxy names these parameters cId, timeAxis and limit but keeps this order when passing
     * them on.
     */
    long loadConversationHistory(String chatId, String lastUId, long timestamp, int count);

    XRushMessage createNewGroupMessage(XRushGroup toGroup);

    XRushConversation createNewGroupConversation(XRushGroup toGroup);

    XRushMessage createNewEmailMessage(String email);

    XRushConversation createNewEmailConversation(String email);

    /**
     * Returns an XRushMessage rather than a long, so the caller gets the message object back from
     * native code in the same call.
     */
    XRushMessage updateMessage(XRushMessage Msg);

    long sendMessage(XRushMessage Msg);

    /**
     * The proxy calls this boolean clearMessages, and IChatManagerObserver.onDeleteConversation
     * reports a boolean of that name together with isSuccess.
     */
    long deleteConversation(XRushConversation conversation, boolean removeActually);

    /**
     * The byte array goes to native code as is, so how it is parsed and what comes back for
     * malformed data are decided there.
     */
    XRushMessage deserializeMessage(byte[] data);

    void setCurrentChatId(String chatId);

    /**
     * Wraps one native chat manager handle; each public method first asserts the destroyed flag is
     * clear, then calls its private native counterpart with nativeRef as the first argument.
     */
    final class CppProxy implements IChatManager
    {
        /**
         * Final and checked to be nonzero in the constructor, so a proxy never changes handle;
         * after destroy the value is kept but must no longer be used.
         */
        private final long nativeRef;
        /**
         * Starts false and only ever becomes true, through destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero here means no method has to check the handle again; the private
            // constructor keeps Java code outside this class from creating a proxy.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy()
        {
            // The local shadows the field and holds the flag's previous value; because getAndSet
            // is atomic, exactly one caller sees false and runs nativeDestroy, even if destroy is
            // called repeatedly or from several threads.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            // Releases the native side when the proxy is collected without an explicit destroy; if
            // destroy already ran, the flag turns this into a no-op.
            destroy();
            super.finalize();
        }

        @Override
        public XRushMessage createNewMessage(XRushContact to) {
            // Assertions only fire in a JVM run that enables them, so callers must themselves
            // never call a proxy after destroy; every method below repeats this same check.
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewMessage(this.nativeRef, to);
        }
        private native XRushMessage native_createNewMessage(long _nativeRef, XRushContact to);

        /**
         * The group, email and calendar variants follow the same pattern, differing only in what
         * they pass to native code besides the handle.
         */
        @Override
        public XRushMessage createNewGroupMessage(XRushGroup to) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewGroupMessage(this.nativeRef, to);
        }
        private native XRushMessage native_createNewGroupMessage(long _nativeRef, XRushGroup to);

        @Override
        public XRushMessage createNewEmailMessage(String email)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewEmailMessage(this.nativeRef,email);
        }
        private native XRushMessage native_createNewEmailMessage(long _nativeRef, String email);

        /**
         * The text argument is named s here and is passed along with msgId in the interface's
         * order.
         */
        @Override
        public XRushMessage createNewCalendarMessage(XRushTask task, String s,long msgId){
            assert ! this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewCalendarMessage(this.nativeRef, task, s,msgId);
        }
        private native XRushMessage native_createNewCalendarMessage(long _nativeRef, XRushTask task, String s, long msgId);

        @Override public XRushConversation createNewConversation(XRushContact to) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewConversation(this.nativeRef, to);
        }
        private native XRushConversation native_createNewConversation(long _nativeRef, XRushContact to);

        @Override
        public XRushConversation createNewGroupConversation(XRushGroup to) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewGroupConversation(this.nativeRef, to);
        }
        private native XRushConversation native_createNewGroupConversation(long _nativeRef, XRushGroup to);

        @Override
        public XRushConversation createNewEmailConversation(String email)
        {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_createNewEmailConversation(this.nativeRef,email);
        }
        private native XRushConversation native_createNewEmailConversation(long _nativeRef, String email);

        @Override
        public XRushMessage updateMessage(XRushMessage Msg) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_updateMessage(this.nativeRef, Msg);
        }
        private native XRushMessage native_updateMessage(long _nativeRef, XRushMessage Msg);

        /**
         * Returns the native side's long, whereas updateMessage above returns a message object.
         */
        @Override
        public long sendMessage(XRushMessage Msg) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_sendMessage(this.nativeRef, Msg);
        }
        private native long native_sendMessage(long _nativeRef, XRushMessage Msg);

        /**
         * The interface's removeActually arrives here as clearMessages and is passed on unchanged.
         */
        @Override public long deleteConversation(XRushConversation c,boolean clearMessages) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteConversation(this.nativeRef, c,clearMessages);
        }
        private native long native_deleteConversation(long _nativeRef, XRushConversation c,boolean clearMessages);

        @Override
        public XRushMessage deserializeMessage(byte[] data) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deserializeMessage(this.nativeRef, data);
        }
        private native XRushMessage native_deserializeMessage(long _nativeRef, byte[] data);

        @Override
        public long loadReferMessageByMsgId(String msgId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadReferMessageByMsgId(this.nativeRef, msgId);
        }
        private native long native_loadReferMessageByMsgId(long _nativeRef, String msgId);

        /**
         * Takes no argument besides the handle; the list itself is not returned here, only a long.
         */
        @Override
        public long loadConversationList() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadConversationList(this.nativeRef);
        }
        private native long native_loadConversationList(long _nativeRef);

        /**
         * Only the names differ from the interface (chatId, timestamp, count become cId, timeAxis,
         * limit); the order and values are passed unchanged.
         */
        @Override
        public long loadConversationHistory(String cId, String lastUId, long timeAxis, int limit) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadConversationHistory(this.nativeRef, cId, lastUId, timeAxis, limit);
        }
        private native long native_loadConversationHistory(long _nativeRef, String cId, String lastUId, long timeAxis, int limit);

        @Override
        public long readContentMessage(XRushMessage readM) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_readContentMessage(this.nativeRef, readM);
        }
        private native long native_readContentMessage(long _nativeRef, XRushMessage readM);

        /**
         * readConversation through unmuteConversation share one shape: a conversation object in, a
         * long out, with no state changed on the Java side.
         */
        @Override
        public long readConversation(XRushConversation readC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_readConversation(this.nativeRef, readC);
        }
        private native long native_readConversation(long _nativeRef, XRushConversation readC);

        @Override
        public long unreadConversation(XRushConversation unreadC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_unreadConversation(this.nativeRef, unreadC);
        }
        private native long native_unreadConversation(long _nativeRef, XRushConversation unreadC);

        @Override
        public long topConversation(XRushConversation topC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_topConversation(this.nativeRef, topC);
        }
        private native long native_topConversation(long _nativeRef, XRushConversation topC);

        @Override
        public long unTopConversation(XRushConversation unTopC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_unTopConversation(this.nativeRef, unTopC);
        }
        private native long native_unTopConversation(long _nativeRef, XRushConversation unTopC);

        @Override
        public long muteConversation(XRushConversation muteC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_muteConversation(this.nativeRef, muteC);
        }
        private native long native_muteConversation(long _nativeRef, XRushConversation muteC);

        @Override
        public long unmuteConversation(XRushConversation unmuteC) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_unmuteConversation(this.nativeRef, unmuteC);
        }
        private native long native_unmuteConversation(long _nativeRef, XRushConversation unmuteC);

        @Override
        public long deleteSendFailedMessage(XRushMessage failedMsg) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteSendFailedMessage(this.nativeRef, failedMsg);
        }
        private native long native_deleteSendFailedMessage(long _nativeRef, XRushMessage failedMsg);

        /**
         * Nothing is stored in Java; the chat id goes to native code through nativeRef, and
         * getCurrentChatId below reads it back the same way.
         */
        @Override
        public void setCurrentChatId(String chatId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_setCurrentChatId(this.nativeRef, chatId);
        }
        private native void native_setCurrentChatId(long _nativeRef, String chatId);

        @Override
        public String getCurrentChatId() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getCurrentChatId(this.nativeRef);
        }
        private native String native_getCurrentChatId(long _nativeRef);

        @Override
        public boolean isReadyForLoadMessageHistory(String chatId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_isReadyForLoadMessageHistory(this.nativeRef, chatId);
        }
        private native boolean native_isReadyForLoadMessageHistory(long _nativeRef, String chatId);

        @Override
        public XRushConversation getConversationByChatId(String chatId) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getConversationByChatId(this.nativeRef, chatId);
        }
        private native XRushConversation native_getConversationByChatId(long _nativeRef, String chatId);

        @Override
        public XRushConversation getConversationByToContact(XRushContact contact) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_getConversationByToContact(this.nativeRef, contact);
        }
        private native XRushConversation native_getConversationByToContact(long _nativeRef, XRushContact contact);

        @Override
        public long loadLatestRushTaskMessage() {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadLatestRushTaskMessage(this.nativeRef);
        }
        private native long native_loadLatestRushTaskMessage(long _nativeRef);

        @Override
        public long searchChats(String keyword) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_searchChats(this.nativeRef, keyword);
        }
        private native long native_searchChats(long _nativeRef, String keyword);

        @Override
        public long searchMessages(String chatId, String keyword, long timestamp, int filterType) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_searchMessages(this.nativeRef, chatId, keyword, timestamp, filterType);
        }
        private native long native_searchMessages(long _nativeRef, String chatId, String keyword, long timestamp, int filterType);

        @Override
        public long loadMessagesAround(String chatId, String lastUId, long timestamp, int before, int after) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadMessagesAround(this.nativeRef, chatId, lastUId, timestamp, before, after);
        }
        private native long native_loadMessagesAround(long _nativeRef, String chatId, String lastUId, long timestamp, int before, int after);

        /**
         * The native method is void, so a save produces no value for the caller to track.
         */
        @Override
        public void saveRushSearchHistory(XRushSearchType rushSearchType, String keyword) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            native_saveRushSearchHistory(this.nativeRef, rushSearchType, keyword);
        }
        private native void native_saveRushSearchHistory(long _nativeRef, XRushSearchType rushSearchType, String keyword);

        @Override
        public long loadRushSearchHistory(XRushSearchType rushSearchType) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadRushSearchHistory(this.nativeRef, rushSearchType);
        }
        private native long native_loadRushSearchHistory(long _nativeRef, XRushSearchType rushSearchType);

        @Override
        public long deleteRushSearchHistory(XRushSearchType rushSearchType) {
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_deleteRushSearchHistory(this.nativeRef, rushSearchType);
        }
        private native long native_deleteRushSearchHistory(long _nativeRef, XRushSearchType rushSearchType);

        /**
         * Like the other loads, this returns the native side's long, while IChatManagerObserver
         * has onLoadConversationByChatIdComplete carrying a conversation and an error flag.
         */
        @Override
        public long loadConversationByChatId(String chatId){
            assert !this.destroyed.get() : "trying to use a destroyed object";
            return native_loadConversationByChatId(this.nativeRef, chatId);
        }
        private native long native_loadConversationByChatId(long _nativeRef, String chatId);
    }
}
