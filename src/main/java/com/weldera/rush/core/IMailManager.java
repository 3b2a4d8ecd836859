package com.weldera.rush.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ingroup engine
 *
 * The mail manager of engine.
 * 
 * All the long number returns is a token number of the each method call, using this token number to identity each call request. 
 * 
 * Each mail manager related method call is an asynchronous request, the result wills be (or should be) posted in ListenerHub by
 * id MailManagerListener.
 * 
 */
public interface IMailManager {

	/**
	 * Get all the mail folders of engine.
	 * @return	all mail folders.
	 */
	ArrayList<XMailFolder> getFolders();

	/**
	 * Get all the mail folders of specify account (with email string).
	 * @return	all mail folders.
	 */
	ArrayList<XMailFolder> getFoldersByEmail(String email);

	/**
	 * Get the specify id bundle.
	 * @param	bundleId -- the bundle id.
	 * @return	the bundle if exists, or null for none.
	 */
	XMailBundle getBundle(int bundleId);

	/**
	 * Get the all bundles have user created.
	 * @return	current bundles.
	 */
	ArrayList<XMailBundle> getBundles();

	/**
	 * Get the all mail accounts in local system.
	 * @return	current all the accounts.
	 */
	ArrayList<XMailAccount> getMailAccounts();

	/**
	 * Synchronous check that returns a boolean directly, not a request token. Call it for an
	 * account before the load methods below.
	 */
	boolean isReadyForLoadMail(String email);

	/**
	 * Request fetch or check mail folders for subscribed folders of specify account (with email string), this call will result any folder change 
	 * events in ListenerHub by id MailManagerListener.
	 * @param	accountEmail -- specify account email.
	 * @return	request token.
	 */
	long fetchMails(String accountEmail);

	/**
	 * Request load mail for specify folder, the request result maybe local mail indexes and/or push unique ids of overlay request by same email 
	 * account.
	 * 
	 * @param accountEmail	 -- specify account.
	 * @param folderId		 -- specify folder.
	 * @param uniqueIds		 -- list of unique ids for query following messages.
	 * @param offset				 -- specify an offset, negative number is fetch older mails, 0 is fresh and refresh, positive number is fetch new mails not arrived.
	 * @param requestCount	 -- specify an request count, 0 indicate using default number.
	 * @param withBodyIfNeeded 	 -- true to automatically fill with message bodies, optional is true.
	 * @return	request token.
	 */
	long loadMailsInFolder(String accountEmail, String folderId, ArrayList<String> uniqueIds, long offset, int requestCount, boolean withBodyIfNeeded);

	/**
	 * Request load mail for specify bundle of specify email account, the request result maybe local mail indexes and/or push unique ids of overlay 
	 * request by same email account.
	 * 
	 * @param accountEmail	 -- specify account.
	 * @param bundleId		 -- specify bundle.
	 * @param uniqueIds		 -- list of unique ids for query following messages.
	 * @param offset				 -- specify an offset, negative number is fetch older mails, 0 is fresh and refresh, positive number is fetch new mails not arrived.
	 * @param requestCount	 -- specify an request count, 0 indicate using default number.
	 * @return	request token.
	 */
	long loadMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uniqueIds, long offset, int requestCount);

	/**
	 * Get and set current mail folder.
	 * @return current mail folder.
	 */
	XMailFolder currentFolder();

	/**
	 * Counterpart of currentFolder(). It takes effect directly and returns no token.
	 */
	void setCurrentFolder(XMailFolder folder);

	/**
	 * Request load mail body if body is lazy down to local system, the lazy load sequence is in same email account.
	 * @param accountEmail	 -- specify account.
	 * @param uniqueId	 	 -- specify message.
	 * @param forceReload  	 -- whether force reload when the body file exist in local system.
	 * @return				 -- request token.
	 */
	long loadMailMessageBody(String accountEmail, String uniqueId, boolean forceReload);

	/**
	 * Request load mail head if none head is down to local, this will result in rfc822 head.
	 * @param accountEmail	 -- specify account.
	 * @param uniqueId	 	 -- specify message.
	 * @return				 -- request token.
	 */
	long loadMailMessageHead(String accountEmail, String uniqueId);
	/**
	 * Same as loadMailMessageHead but without an account email, so only the unique id identifies
	 * the message. It still returns a request token.
	 */
	long loadMailMessageHeadByUid(String uniqueId);
	/**
	 * Unlike the other load requests, this returns void. No token comes back, so a caller cannot
	 * match a result to this particular call by token.
	 */
	void loadMailPreview(String accountEmail, ArrayList<String> uniqueId);
	/**
	 * Takes the message unique id plus the attachment ids within it. It returns a request token
	 * for the result.
	 */
	long queryMailAttachment(String accountEmail, String uniqueId, ArrayList<String> attachmentIds);
	
	/**
	 * Get system primary mail account.
	 * @return	the primary account if any exist. 
	 */
	String primaryMailAccount();

	/**
	 * Get the current mail account, which the account is currently access for all automatically account ordered method call.
	 * @return	the current account.
	 */
	String currentMailAccount();
	/**
	 * Counterpart of currentMailAccount(). It changes which account the account-ordered calls use
	 * and returns nothing.
	 */
	void setCurrentMailAccount(String accountEmail);
	
	/**
	 * Mail loading methods.
	 */
	long loadNewMailsInFolder(String accountEmail, String folderId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody);
	/**
	 * Bundle counterpart of loadNewMailsInFolder. Unlike loadMailsInBundle, it also takes the
	 * withBody flag.
	 */
	long loadNewMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody);

	/**
	 * Load the mail history of specify accountEmail and thread id of query the all conversation histories of "X-Rush-ConversationId" or "Reference" hdr.
	 * @param accountEmail		--  specify account.
	 * @param nonStarredUids	-- the non-starred uids, uids for starred doesn't include in this request.
	 * @param threadId		    -- the thread id.
	 * @param offset		    -- the timeline offset.
	 * @param days				-- the max recent days from now for query history.
	 * @return					-- request token.
	 */
	long loadMailConversationHistory(String accountEmail, String threadId, String nonStarredUids, long offset, int days);
	/**
	 * Search mail history by specify conversation id "RH-*" that Rush Conversation Id, this method may lazy down message heads if message not exist.
	 * The result will post in ListenerHub with Id MailManagerListener which is same token as the return value.
	 * @param	rushId			-- the specify conversation id.
	 * @return					-- the search result token, the result will post in ListenerHub with Id MailManagerListener which is same token as the return value.
	 */
	long searchMailHistoryByRushId(long rushId);
	/**
	 * Search mail history by specify general conversation id "RC-*" that is email references string, this method may lazy down message heads if message not exist.
	 * The result will post in ListenerHub with Id MailManagerListener which is same token as the return value.
	 * @param	references	-- the specify references.
	 * @return			-- the search result token, the result will post in ListenerHub with Id MailManagerListener which is same token as the return value.
	 */
	long searchMailHistoryByEmails(ArrayList<String> references);

	/**
	 * Create a new mail account in rush engine, which stored or open connect it in backend.
	 * 
	 * @param accountParams	-- The account parameters, must specify account email and password.
	 * @param sideParams	-- The account side, it's eight sides providers, last provider is customized provider.
	 * @return				-- The result of newly created account, zero in case.
	 */
	long addMailAccount(XMailAccount accountParams, XMailProvider sideParams);

	/**
	 * Update mail account in rush engine, which stored or open connect it in backend.
	 * 
	 * @param accountParams -- The update account parameters, must specify name(is uniqueId), otherwise the request will be ignore.
	 * @return -- return of request.
	 */
	long updateMailAccount(XMailAccount accountParams);

	/**
	 * Delete mail account in rush engine, which stored or open connect it in backend.
	 * 
	 * @param deleteEmails - delete email list.
	 * @return -- the request token.
	 */
	long deleteMailAccounts(ArrayList<String> deleteEmails);

	/**
	 * Delete mails in list.
	 * @param uniqueIds	 -- list of uniuqe id for delete.
	 * @return -- return of request.
	 */
	long deleteMail(String accountEmail, ArrayList<String> uniqueIds);

	/**
	 * Basic mail action method list.
	 */

	long archiveMail(String accountEmail, ArrayList<String> uniqueIds, String newFolderId);	// permanently archive message with removed inbox label.
	/**
	 * Each action below is asynchronous and returns a token. The mail variants take message unique
	 * ids, and the boolean chooses which state the call asks for.
	 */
	long starMail(String accountEmail, ArrayList<String> uniqueIds, boolean starred);
	long markReadMail(String accountEmail, ArrayList<String> uniqueIds, boolean read);
	long trashMail(String accountEmail, ArrayList<String> uniqueIds, boolean trashMail);
	long spamMail(String accountEmail, ArrayList<String> uniqueIds, boolean spammed);
	/**
	 * Takes both the source and the target folder id, in that order after the unique ids.
	 */
	long moveMailToFolder(String accountEmail, ArrayList<String> uniqueIds, String fromFolderId, String targetFolderID);
	long emptyFolder(String accountEmail, String folderId);
	/**
	 * The bundle variants take ids as boxed Integer in an ArrayList, unlike the single int
	 * bundleId of moveMailToBundle.
	 */
	long archiveBundle(String accountEmail, ArrayList<Integer> bundleIds);
	/**
	 * The folderId is passed along with the target bundle id.
	 */
	long moveMailToBundle(String accountEmail, ArrayList<String> uniqueIds, String folderId, int bundleId);
	long markReadBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean read);
	long trashBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean trashed);
	/**
	 * The thread variants mirror the mail variants but take thread id strings instead of message
	 * unique ids.
	 */
	long starThread(String accountEmail, ArrayList<String> threadIds, boolean starred);
	long markReadThread(String accountEmail, ArrayList<String> threadIds, boolean read);
	long trashThread(String accountEmail, ArrayList<String> threadIds, boolean trashed);
	long deleteThread(String accountEmail, ArrayList<String> threadIds);
	long spamThread(String accountEmail, ArrayList<String> threadIds, boolean spammed);
	long moveThreadToFolder(String accountEmail, ArrayList<String> threadIds, String fromFolderId, String targetFolderID);
	long moveThreadToBundle(String accountEmail, ArrayList<String> threadIds, int bundleId);
	long archiveThread(String accountEmail, ArrayList<String> threadIds);	// permanently archive message with removed inbox label.

	/**
	 * Mail search methods, query string are any strings can query on any platform supports natural query strings.
	 */
	long searchRecommendation(String query);
	/**
	 * The local and server searches take the same XMailSearchModel. Each returns its own token, so
	 * results from the two can be told apart.
	 */
	long searchMailOnLocal(XMailSearchModel model);
	long searchMailOnServer(XMailSearchModel model);
	/**
	 * Takes no arguments. It still returns a token for the asynchronous result.
	 */
	long cleanMailSearchHistory();

	/**
	 * Send mail methods, upload mail and send mail are two different steps.
	 */
	XSendMailModel createMailOutModel(String accountEmail);
	/**
	 * Upload and send are separate requests, each with its own token. Both take the model returned
	 * by createMailOutModel.
	 */
	long uploadMailMessage(XSendMailModel mailOut);
	long sendMailMessage(XSendMailModel mailOut);
	/**
	 * The saveOnly flag is passed through unchanged to the native call.
	 */
	long saveMailDraft(XSendMailModel mailOut, boolean saveOnly);
	long deleteMailDraft(String draftId);	

	/**
	 * Asynchronous like the other requests. It returns a token, not the outcome.
	 */
	long signUp(String email, String password, String name);
	
	/**
	 * The fail-bundle and failed-message requests below return tokens. Their results arrive
	 * through ListenerHub like the other requests.
	 */
	long loadMailFailBundle();
	long loadAllMailFailBundle();
	long deleteFailBundle(String failId);
	
	/**
	 * The int argument is forwarded as the request count of the native call.
	 */
	long loadFailedMailMessages(String failId, int limit);
	long loadAllSendFailedMessages(String failId);
	long deleteSendFailedMailMessage(String localId);
	/**
	 * The three strings are forwarded to the native call in the order given.
	 */
	long refreshToken(String email, String providerId, String refreshToken);
	/**
	 * Java proxy over a native mail manager object. Every call forwards to a private native method
	 * and passes nativeRef first, so the native side knows which object to act on. Calls that
	 * return long hand back a request token, and the result arrives later in ListenerHub under
	 * MailManagerListener.
	 */
	final class CppProxy implements IMailManager {
		/**
		 * Starts false and is only ever set to true, by destroy(). It is never reset, so a
		 * destroyed proxy stays destroyed.
		 */
		private final AtomicBoolean destroyed = new AtomicBoolean(false);
		/**
		 * Handle to the native object, passed as the first argument of every native call. It is
		 * never zero, because the constructor rejects zero, and it is final, so it never changes
		 * after construction.
		 */
		private final long nativeRef;

		/**
		 * The constructor is private, so no Java code outside this interface can create a proxy.
		 */
		private CppProxy(long nativeRef) {
			// A zero handle would be forwarded to every native call and to nativeDestroy, so it is
			// refused before the object exists.
			if (nativeRef == 0)
				throw new RuntimeException("nativeRef is zero");
			this.nativeRef = nativeRef;
		}

		/**
		 * Releases the native object. It is safe to call more than once; only the first call
		 * reaches nativeDestroy.
		 */
		public void destroy() {
			// getAndSet reads the old value and sets true in one atomic step, so only the first
			// caller sees false. Repeated or concurrent calls, including the later one from
			// finalize(), can never pass nativeRef to nativeDestroy twice. A separate get followed
			// by a set would leave a window where two threads both free the object.
			boolean
			destroyed = this.destroyed.getAndSet(true);
			if (!destroyed) nativeDestroy(this.nativeRef);
		}
		/**
		 * Frees the native side of this proxy. destroy() guarantees it is called at most once per
		 * nativeRef.
		 */
		private native void nativeDestroy(long _nativeRef);

		@Override
		protected void finalize() throws Throwable {
			destroy();
			super.finalize();
		}

		/**
		 * Synchronous getter that returns the list directly, not a token.
		 */
		@Override
		public ArrayList<XMailFolder> getFolders()
		{
			// Callers must not use the proxy after destroy(), because nativeRef then refers to a
			// released native object. This check enforces that only when the JVM runs with
			// assertions enabled; the same guard opens every method below.
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_getFolders(this.nativeRef);
		}
		private native ArrayList<XMailFolder> native_getFolders(long _nativeRef);

		@Override
		public ArrayList<XMailFolder> getFoldersByEmail(String accountEmail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_getFoldersByEmail(this.nativeRef, accountEmail);
		}
		private native ArrayList<XMailFolder> native_getFoldersByEmail(long _nativeRef, String accountEmail);

		/**
		 * Returns the native result as is. Per the interface doc, that is null when no bundle has
		 * this id.
		 */
		@Override
		public XMailBundle getBundle(int bundleId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_getBundle(this.nativeRef, bundleId);
		}
		private native XMailBundle native_getBundle(long _nativeRef, int bundleId);

		@Override
		public ArrayList<XMailBundle> getBundles()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_getBundles(this.nativeRef);
		}
		private native ArrayList<XMailBundle> native_getBundles(long _nativeRef);

		@Override
		public ArrayList<XMailAccount> getMailAccounts()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_getMailAccounts(this.nativeRef);
		}
		private native ArrayList<XMailAccount> native_getMailAccounts(long _nativeRef);

		/**
		 * Returns the native boolean directly, without going through ListenerHub.
		 */
		@Override
		public boolean isReadyForLoadMail(String accountEmail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_isReadyForLoadMail(this.nativeRef, accountEmail);
		}
		private native boolean native_isReadyForLoadMail(long _nativeRef, String accountEmail);

		@Override
		public long fetchMails(String accountEmail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_fetchMails(this.nativeRef, accountEmail);
		}
		private native long native_fetchMails(long _nativeRef, String accountEmail);

		@Override
		public long loadMailsInFolder(String accountEmail, String folderId, ArrayList<String> uniqueIds, long offset, int requestCount, boolean withBody)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailsInFolder(this.nativeRef, accountEmail, folderId, uniqueIds, offset, requestCount, withBody);
		}
		private native long native_loadMailsInFolder(long _nativeRef, String accountEmail, String folderId, ArrayList<String> uniqueIds, long offset, int requestCount, boolean withBody);

		@Override
		public long loadMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uniqueIds, long offset, int requestCount)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailsInBundle(this.nativeRef, accountEmail, bundleId, uniqueIds, offset, requestCount);
		}
		private native long native_loadMailsInBundle(long _nativeRef, String accountEmail, int bundleId, ArrayList<String> uniqueIds, long offset, int requestCount);

		/**
		 * Synchronous. The folder comes back from the native call, not through ListenerHub.
		 */
		@Override
		public XMailFolder currentFolder()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_currentFolder(this.nativeRef);
		}
		private native XMailFolder native_currentFolder(long _nativeRef);

		/**
		 * void, so there is no token and no asynchronous result to wait for.
		 */
		@Override
		public void setCurrentFolder(XMailFolder folder)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			native_setCurrentFolder(this.nativeRef, folder);
		}
		private native void native_setCurrentFolder(long _nativeRef, XMailFolder folder);

		@Override
		public long loadMailMessageBody(String accountEmail, String uniqueId, boolean forceReload)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailMessageBody(this.nativeRef, accountEmail, uniqueId, forceReload);
		}
		private native long native_loadMailMessageBody(long _nativeRef, String accountEmail, String uniqueId, boolean forceReload);

		@Override
		public long loadMailMessageHead(String accountEmail, String uniqueId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailMessageHead(this.nativeRef, accountEmail, uniqueId);
		}
		private native long native_loadMailMessageHead(long _nativeRef, String accountEmail, String uniqueId);

		@Override
		public String primaryMailAccount()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_primaryMailAccount(this.nativeRef);
		}
		private native String native_primaryMailAccount(long _nativeRef);

		@Override
		public String currentMailAccount()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_currentMailAccount(this.nativeRef);
		}
		private native String native_currentMailAccount(long _nativeRef);
		/**
		 * void, so there is no token and no asynchronous result.
		 */
		@Override
		public void setCurrentMailAccount(String accountEmail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			native_setCurrentMailAccount(this.nativeRef, accountEmail);
		}
		private native void native_setCurrentMailAccount(long _nativeRef, String accountEmail);

		@Override
		public long loadNewMailsInFolder(String accountEmail, String folderId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadNewMailsInFolder(this.nativeRef, accountEmail, folderId, uideIds, offset, requestCount, withBody);
		}
		private native long native_loadNewMailsInFolder(long _nativeRef, String accountEmail,	String folderId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody);

		@Override
		public long loadNewMailsInBundle(String accountEmail, int bundleId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadNewMailsInBundle(this.nativeRef, accountEmail, bundleId, uideIds, offset, requestCount, withBody);
		}
		private native long native_loadNewMailsInBundle(long _nativeRef, String accountEmail,	int bundleId, ArrayList<String> uideIds, long offset, int requestCount, boolean withBody);

		/**
		 * The arguments reach the native method in the order the native method declares them.
		 */
		@Override
		public long loadMailConversationHistory(String accountEmail, String threadId, String nonStarredUids, long offset, int days)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailConversationHistory(this.nativeRef, accountEmail, nonStarredUids, threadId, offset, days);
		}
		private native long native_loadMailConversationHistory(long _nativeRef, String accountEmail, String nonStarredUids, String threadId, long offset, int days);

		@Override
		public long searchMailHistoryByRushId(long rushId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_searchMailHistoryByRushId(this.nativeRef, rushId);
		}
		private native long native_searchMailHistoryByRushId(long _nativeRef, long rushId);
		@Override
		public long searchMailHistoryByEmails(ArrayList<String> references)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_searchMailHistoryByEmails(this.nativeRef, references);
		}
		private native long native_searchMailHistoryByEmails(long _nativeRef, ArrayList<String> references);

		/**
		 * Both the account parameters and the provider side are forwarded unchanged. The returned
		 * long is the request token.
		 */
		@Override
		public long addMailAccount(XMailAccount newAccount, XMailProvider side)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_addMailAccount(this.nativeRef, newAccount, side);
		}
		private native long native_addMailAccount(long _nativeRef, XMailAccount newAccount, XMailProvider side);

		@Override
		public long updateMailAccount(XMailAccount newAccountParams)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_updateMailAccount(this.nativeRef, newAccountParams);
		}
		private native long native_updateMailAccount(long _nativeRef, XMailAccount newAccountParams);

		@Override
		public long deleteMailAccounts(ArrayList<String> deleteEmails)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteMailAccounts(this.nativeRef, deleteEmails);
		}
		private native long native_deleteMailAccounts(long _nativeRef, ArrayList<String> deleteEmails);

		@Override
		public long archiveMail(String accountEmail, ArrayList<String> uniqueIds, String newFolderId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_archiveMail(this.nativeRef, accountEmail, uniqueIds, newFolderId);
		}
		private native long native_archiveMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, String newFolderId);
		
		@Override
		public long starMail(String accountEmail, ArrayList<String> uniqueIds, boolean starred)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_starMail(this.nativeRef, accountEmail, uniqueIds, starred);
		}
		private native long native_starMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, boolean starred);
		@Override
		public long markReadMail(String accountEmail, ArrayList<String> uniqueIds, boolean read)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_markReadMail(this.nativeRef, accountEmail, uniqueIds, read);
		}
		private native long native_markReadMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, boolean read);
		
		@Override
		public long trashMail(String accountEmail, ArrayList<String> uniqueIds, boolean trashMail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_trashMail(this.nativeRef, accountEmail, uniqueIds, trashMail);
		}
		private native long native_trashMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, boolean trashMail);
		@Override
		public long deleteMail(String accountEmail, ArrayList<String> uniqueIds)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteMail(this.nativeRef, accountEmail, uniqueIds);
		}
		private native long native_deleteMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds);
		@Override
		public long spamMail(String accountEmail, ArrayList<String> uniqueIds, boolean spammed)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_spamMail(this.nativeRef, accountEmail, uniqueIds, spammed);
		}
		private native long native_spamMail(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, boolean spammed);
		@Override
		public long moveMailToFolder(String accountEmail, ArrayList<String> uniqueIds, String fromFolderId, String targetFolderID)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_moveMailToFolder(this.nativeRef, accountEmail, uniqueIds, fromFolderId, targetFolderID);
		}
		private native long native_moveMailToFolder(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, String fromFolderId, String targetFolderID);
		@Override
		public long emptyFolder(String accountEmail, String folderId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_emptyFolder(this.nativeRef, accountEmail, folderId);
		}
		private native long native_emptyFolder(long _nativeRef, String accountEmail, String folderId);
	
		@Override
		public long archiveBundle(String accountEmail, ArrayList<Integer> bundleIds)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_archiveBundle(this.nativeRef, accountEmail, bundleIds);
		}
		private native long native_archiveBundle(long _nativeRef, String accountEmail, ArrayList<Integer> bundleIds);
		@Override
		public long moveMailToBundle(String accountEmail, ArrayList<String> uniqueIds, String folderId, int bundleId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_moveMailToBundle(this.nativeRef, accountEmail, uniqueIds, folderId, bundleId);
		}
		private native long native_moveMailToBundle(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds, String folderId, int bundleId);
		@Override
		public long markReadBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean read)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_markReadBundle(this.nativeRef, accountEmail, bundleIds, read);
		}
		private native long native_markReadBundle(long _nativeRef, String accountEmail, ArrayList<Integer> bundleIds, boolean read);
		@Override
		public long trashBundle(String accountEmail, ArrayList<Integer> bundleIds, boolean trashed)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_trashBundle(this.nativeRef, accountEmail, bundleIds, trashed);
		}
		private native long native_trashBundle(long _nativeRef, String accountEmail, ArrayList<Integer> bundleIds, boolean trashed);
		@Override
		public long starThread(String accountEmail, ArrayList<String> threadIds, boolean starred)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_starThread(this.nativeRef, accountEmail, threadIds, starred);
		}
		private native long native_starThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds, boolean starred);
		@Override
		public long markReadThread(String accountEmail, ArrayList<String> threadIds, boolean read)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_markReadThread(this.nativeRef, accountEmail, threadIds, read);
		}
		private native long native_markReadThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds, boolean read);
		@Override
		public long trashThread(String accountEmail, ArrayList<String> threadIds, boolean trashed)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_trashThread(this.nativeRef, accountEmail, threadIds, trashed);
		}
		private native long native_trashThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds, boolean trashed);
		@Override
		public long deleteThread(String accountEmail, ArrayList<String> threadIds)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteThread(this.nativeRef, accountEmail, threadIds);
		}
		private native long native_deleteThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds);
		@Override
		public long spamThread(String accountEmail, ArrayList<String> threadIds, boolean spammed)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_spamThread(this.nativeRef, accountEmail, threadIds, spammed);
		}
		private native long native_spamThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds, boolean spammed);
		@Override
		public long moveThreadToFolder(String accountEmail, ArrayList<String> threadIds, String fromFolderId, String targetFolderID)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_moveThreadToFolder(this.nativeRef, accountEmail, threadIds, fromFolderId, targetFolderID);
		}
		private native long native_moveThreadToFolder(long _nativeRef, String accountEmail, ArrayList<String> threadIds, String fromFolderId, String targetFolderID);
		@Override
		public long moveThreadToBundle(String accountEmail, ArrayList<String> threadIds, int bundleId)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_moveThreadToBundle(this.nativeRef, accountEmail, threadIds, bundleId);
		}
		private native long native_moveThreadToBundle(long _nativeRef, String accountEmail, ArrayList<String> threadIds, int bundleId);
		@Override
		public long archiveThread(String accountEmail, ArrayList<String> threadIds)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_archiveThread(this.nativeRef, accountEmail, threadIds);
		}
		private native long native_archiveThread(long _nativeRef, String accountEmail, ArrayList<String> threadIds);

		@Override
		public long searchRecommendation(String query)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_searchRecommendation(this.nativeRef, query);
		}
		private native long native_searchRecommendation(long _nativeRef, String query);
	
		@Override
		public long searchMailOnLocal(XMailSearchModel query)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_searchMailOnLocal(this.nativeRef, query);
		}
		private native long native_searchMailOnLocal(long _nativeRef, XMailSearchModel query);
	
		@Override
		public long searchMailOnServer(XMailSearchModel query)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_searchMailOnServer(this.nativeRef, query);
		}
		private native long native_searchMailOnServer(long _nativeRef, XMailSearchModel query);
	
		@Override
		public long cleanMailSearchHistory()
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_cleanMailSearchHistory(this.nativeRef);
		}
		private native long native_cleanMailSearchHistory(long _nativeRef);

		/**
		 * Synchronous. It returns the model that uploadMailMessage, sendMailMessage and
		 * saveMailDraft then take.
		 */
		@Override
		public XSendMailModel createMailOutModel(String accountEmail)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_createMailOutModel(this.nativeRef, accountEmail);
		}
		private native XSendMailModel native_createMailOutModel(long _nativeRef, String accountEmail);
	
		@Override
		public long uploadMailMessage(XSendMailModel mailOut)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_uploadMailMessage(this.nativeRef, mailOut);
		}
		private native long native_uploadMailMessage(long _nativeRef, XSendMailModel mailOut);
	
		@Override
		public long sendMailMessage(XSendMailModel mailOut)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_sendMailMessage(this.nativeRef, mailOut);
		}
		private native long native_sendMailMessage(long _nativeRef, XSendMailModel mailOut);
	
		@Override
		public long saveMailDraft(XSendMailModel mailOut, boolean saveOnly)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_saveMailDraft(this.nativeRef, mailOut, saveOnly);
		}
		private native long native_saveMailDraft(long _nativeRef, XSendMailModel mailOut, boolean saveOnly);
	
		@Override
		public long deleteMailDraft(String draftToken)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteMailDraft(this.nativeRef, draftToken);
		}
		private native long native_deleteMailDraft(long _nativeRef, String draftToken);
		/**
		 * Credentials are forwarded to the native call as given. The returned long is a request
		 * token, not the sign-up result.
		 */
		@Override
		public long signUp(String email, String password, String name) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_signUp(this.nativeRef, email, password, name);
		}
		private native long native_signUp(long _nativeRef, String email, String password, String name);
		@Override
		public long loadMailFailBundle() {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailFailBundle(this.nativeRef);
		}
		private native long native_loadMailFailBundle(long _nativeRef);
		@Override
		public long loadAllMailFailBundle() {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadAllMailFailBundle(this.nativeRef);
		}
		private native long native_loadAllMailFailBundle(long _nativeRef);
		@Override
		public long deleteFailBundle(String sessionToken) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteFailBundle(this.nativeRef, sessionToken);
		}
		private native long native_deleteFailBundle(long _nativeRef, String sessionToken);
		@Override
		public long loadFailedMailMessages(String sessionToken, int requestCount) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadFailedMailMessages(this.nativeRef, sessionToken, requestCount);
		}
		private native long native_loadFailedMailMessages(long _nativeRef, String sessionToken, int requestCount);
		@Override
		public long loadAllSendFailedMessages(String sessionToken) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadAllSendFailedMessages(this.nativeRef, sessionToken);
		}
		private native long native_loadAllSendFailedMessages(long _nativeRef, String sessionToken);
		@Override
		public long deleteSendFailedMailMessage(String uniqueId) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_deleteSendFailedMailMessage(this.nativeRef, uniqueId);
		}
		private native long native_deleteSendFailedMailMessage(long _nativeRef, String uniqueId);
		/**
		 * void, so there is no token for this request, unlike every other load method here.
		 */
		@Override
		public void loadMailPreview(String accountEmail, ArrayList<String> uniqueIds) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			 native_loadMailPreview(this.nativeRef, accountEmail, uniqueIds);
		}
		private native void native_loadMailPreview(long _nativeRef, String accountEmail, ArrayList<String> uniqueIds);
		
		@Override
		public long queryMailAttachment(String accountEmail, String uniqueId, ArrayList<String> attachmentIds) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_queryMailAttachment(this.nativeRef, accountEmail, uniqueId, attachmentIds);
		}
		private native long native_queryMailAttachment(long _nativeRef, String accountEmail, String uniqueId, ArrayList<String> attachmentIds);

		/**
		 * The third argument is forwarded unchanged as the last argument of the native call.
		 */
		@Override
		public long refreshToken(final String email, final String providerId, final String authCode)
		{
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_refreshToken(this.nativeRef, email, providerId, authCode);
		}
		private native long native_refreshToken(long _nativeRef, String email, String providerId, String authCode);
		
		/**
		 * Only the unique id reaches the native side; no account email is passed.
		 */
		@Override
		public long loadMailMessageHeadByUid(String uniqueId) {
			assert !this.destroyed.get() : "trying to use a destroyed object";
			return native_loadMailMessageHeadByUid(this.nativeRef, uniqueId);
		}
		private native long native_loadMailMessageHeadByUid(long _nativeRef, String uniqueId);
	}
}
