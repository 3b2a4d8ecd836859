/*
 * Holds the result lists for mail searches and contact mail histories, keyed by filter objects,
 * plus a pool of search-recommendation models keyed by string. Callers create a mapping with
 * getSearchMapping or getHistoryMapping before results arrive, because onAction drops results for
 * filters that have no mapping. Search and history results replace the mapping's sorted list in
 * one batched update and set its loading-state field. Successful mail or thread deletions remove
 * matching heads from every mapping. queryFields and findMessageHead read across all mappings,
 * search mappings before history mappings.
 */
package com.ralleria.mail;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.ObservableRefsPool;
import com.ralleria.cache.list.ObservableList;
import com.ralleria.cache.list.ObservableListAdapter;
import com.ralleria.cache.object.ObservableValue;
import com.ralleria.cache.object.StoreField;
import com.ralleria.flux.Action;
import com.ralleria.model.LoadingState;
import com.ralleria.utils.SortedList;
import com.weldera.rush.core.ContactType;
import com.weldera.rush.core.XMailMessageHead;
import com.weldera.rush.core.XMailSearchMatchedModel;
import com.weldera.rush.core.XMailSearchModel;
import com.weldera.rush.core.XMailSearchType;
import com.weldera.rush.core.XRushContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class MailSearchStore extends AbstractMailStore {
	/**
	 * Entries are created only by observeMatchedModel; onSearchRecommendation fills existing
	 * entries and never adds one.
	 */
	private final ObservableRefsPool<String, StoreField<XMailSearchMatchedModel>>
			matchedModelPool = new ObservableRefsPool<>();
	/**
	 * Carries no meaningful value: each successful clean of the search history sets it to null,
	 * and callers watch it through observeHistoryCleared.
	 */
	private final StoreField<Object> historyCleared =
			StoreField.of(null);
	/**
	 * Keys are compared with MailSearchFilter.equals and hashCode, so two models of the same type
	 * with the same key or contact id share one mapping.
	 */
	private final Map<MailSearchFilter, SearchMapping> searchMappings =
			new ArrayMap<>();
	/**
	 * Keys are compared by rush id, or by the ordered email list when the rush id is 0.
	 */
	private final Map<MailHistoryFilter, HistoryMapping> historyMappings =
			new ArrayMap<>();

	public MailSearchStore() {
		registerPool(matchedModelPool);
	}

	@Override
	public void onAction(Action action) {
		// The base store handles the action first, then this store updates its own mappings;
		// action types not listed below do nothing here.
		super.onAction(action);

		switch (action.type) {
			case "mail_search_mail_on_local":
			case "mail_search_mail_on_server":
				onSearchMailResult(action);
				break;

			case "mail_search_mail_history_by_emails":
			case "mail_search_mail_history_by_rush_id":
				onSearchHistoryResult(action);
				break;

			case "mail_search_recommendation":
				onSearchRecommendation(action);
				break;
			case "mail_delete_mail":
			case "mail_trash_mail":
				onMailDeleted(action);
				break;

			case "mail_delete_thread":
			case "mail_trash_thread":
				onThreadDeleted(action);
				break;

			case "mail_clean_mail_search_history":
				onCleanSearchHistory(action);
				break;
		}
	}

	private void onSearchMailResult(Action action) {
		// Local and server searches share one handler; only the final loading state and the
		// localLoaded flag differ.
		boolean local = "mail_search_mail_on_local".equals(action.type);
		XMailSearchModel searchModel = action.getData("key");
		MailSearchFilter filter =
				new MailSearchFilter(searchModel);
		SearchMapping mapping = searchMappings.get(filter);

		// Once a mapping has local results, every later local action for it is ignored, including
		// loading and error states, so only the first local result fills the list; server actions
		// are always processed.
		if (mapping == null || (local && mapping.localLoaded)) {
			return;
		}

		StoreField<LoadingState> loadingState = mapping.loadingState;
		// States 1 to 4 each map to a loading state; only state 1 carries data_list.
		switch (action.getState()) {
			case 1:
				// A local result leaves the state IDLE and sets localLoaded; a server result sets
				// NO_MORE.
				if(local) {
					mapping.localLoaded = true;
					loadingState.setValue(LoadingState.IDLE);
				} else {
					loadingState.setValue(LoadingState.NO_MORE);
				}

				break;

			case 2:
				loadingState.setValue(LoadingState.ERROR);
				break;

			case 3:
				loadingState.setValue(LoadingState.IDLE);
				break;

			case 4:
				loadingState.setValue(LoadingState.LOADING);
				break;
		}

		if (action.getState() == 1) {
			List<XMailMessageHead> dataList =
					action.getData("data_list");
			// A missing data_list leaves the previous list in place, although the loading state
			// above has already changed.
			if (dataList == null) {
				return;
			}

			if (dataList.size() == 0) {
				mapping.sortedFields.setAll(new ArrayList<>());
				return;
			} else {
				// Clearing and re-adding inside one batched update replaces the whole list as a
				// single change rather than one change per item.
				mapping.sortedFields.beginBatchedUpdates();
				mapping.sortedFields.clear();
				for (XMailMessageHead head : dataList) {
					StoreField field = StoreField.of(head);
					mapping.sortedFields.add(field);
				}
				mapping.sortedFields.endBatchedUpdates();
			}
		}
	}

	private void onSearchHistoryResult(Action action) {
		// A rush_id action builds a RUSH filter; any other type builds a MAIL filter straight from
		// the action's email list, unsorted. To find a mapping keyed by a contact-built filter,
		// that list must already be in sorted order.
		MailHistoryFilter filter = "mail_search_mail_history_by_rush_id".equals(action.type) ?
				new MailHistoryFilter((long)action.getData("rush_id")) :
				new MailHistoryFilter((ArrayList<String>) action.getData("email"));
		HistoryMapping mapping = historyMappings.get(filter);
		if (mapping == null) {
			return;
		}

		StoreField<LoadingState> loadingState = mapping.loadingState;
		switch (action.getState()) {
			case 1:
				// History results have no local and server split, so any state 1 result sets
				// NO_MORE.
				loadingState.setValue(LoadingState.NO_MORE);
				break;

			case 2:
				loadingState.setValue(LoadingState.ERROR);
				break;

			case 3:
				loadingState.setValue(LoadingState.IDLE);
				break;

			case 4:
				loadingState.setValue(LoadingState.LOADING);
				break;
		}

		if (action.getState() == 1) {
			List<XMailMessageHead> dataList =
					action.getData("data_list");
			if (dataList == null) {
				return;
			}

			if (dataList.size() == 0) {
				mapping.sortedFields.setAll(new ArrayList<>());
				return;
			} else {
				mapping.sortedFields.beginBatchedUpdates();
				mapping.sortedFields.clear();
				for (XMailMessageHead head : dataList) {
					StoreField field = StoreField.of(head);
					mapping.sortedFields.add(field);
				}
				mapping.sortedFields.endBatchedUpdates();
			}
		}
	}

	private void onCleanSearchHistory(Action action) {
		switch (action.getState()) {
			case 1:
				historyCleared.setValue(null);
				break;
		}
	}

	private void onThreadDeleted(Action action) {
		switch (action.getState()) {
			case 1:
				// A failed deletion leaves every mapping unchanged.
				if (!(boolean) action.getData("is_success")) {
					break;
				}
				final String email = action.getData("email");
				final ArrayList<String> threadIds =
						action.getData("thread_id");
				// Every search mapping and then every history mapping is scanned. A head is
				// removed only when both its account email and its thread id match.
				Observable.from(searchMappings.keySet())
						.subscribe(filter -> updateSearchMailsByThreadIds(email, threadIds, filter));
				Observable.from(historyMappings.keySet())
						.subscribe(filter -> updateHistoryMailsByThreadIds(email, threadIds, filter));
				break;
		}
	}

	private void updateSearchMailsByThreadIds(String email,
											  ArrayList<String> threadIds,
											  MailSearchFilter filter) {
		// The filter comes from the map's own key set, so this lookup finds a mapping.
		SearchMapping mapping = searchMappings.get(filter);
		mapping.sortedFields.beginBatchedUpdates();
		filterAndUpdateMailsByThreadIds(mapping, email, threadIds,
				mapping.sortedFields::remove);
		mapping.sortedFields.endBatchedUpdates();
	}

	private void updateHistoryMailsByThreadIds(String email,
											   ArrayList<String> threadIds,
											   MailHistoryFilter filter) {
		HistoryMapping mapping = historyMappings.get(filter);
		mapping.sortedFields.beginBatchedUpdates();
		filterAndUpdateMailsByThreadIds(mapping, email, threadIds,
				mapping.sortedFields::remove);
		mapping.sortedFields.endBatchedUpdates();
	}

	private void onMailDeleted(Action action) {
		switch (action.getState()) {
			case 1:
				if (!(boolean) action.getData("is_success")) {
					break;
				}
				final String email = action.getData("email");
				final ArrayList<String> msgIds =
						action.getData("msg_id");
				// As with threads, a head is removed only when both its account email and its
				// message id match.
				Observable.from(searchMappings.keySet())
						.subscribe(filter -> updateSearchMailsByMsgIds(email, msgIds, filter));
				Observable.from(historyMappings.keySet())
						.subscribe(filter -> updateHistoryMailsByMsgIds(email, msgIds, filter));
				break;
		}
	}

	private void updateSearchMailsByMsgIds(String email,
										   ArrayList<String> msgIds,
										   MailSearchFilter filter) {
		SearchMapping mapping = searchMappings.get(filter);
		mapping.sortedFields.beginBatchedUpdates();
		filterAndUpdateMailsByMsgIds(mapping, email, msgIds,
				mapping.sortedFields::remove);
		mapping.sortedFields.endBatchedUpdates();
	}

	private void updateHistoryMailsByMsgIds(String email,
											ArrayList<String> msgIds,
											MailHistoryFilter filter) {
		HistoryMapping mapping = historyMappings.get(filter);
		mapping.sortedFields.beginBatchedUpdates();
		filterAndUpdateMailsByMsgIds(mapping, email, msgIds,
				mapping.sortedFields::remove);
		mapping.sortedFields.endBatchedUpdates();
	}

	private void onSearchRecommendation(Action action) {
		// The key names a pool entry. A result for a key that observeMatchedModel never created is
		// dropped.
		String key = action.getData("key");
		switch (action.getState()) {
			case 1:
				StoreField<XMailSearchMatchedModel> matchedModel =
						matchedModelPool.get(key);
				if (matchedModel != null) {
					matchedModel.setValue(
							action.getData("data"));
				}
				break;
		}
	}

	/**
	 * TextUtils.equals treats two null emails as equal. An empty msgIds list matches nothing, and
	 * each matching field is passed to the action once.
	 */
	private void filterAndUpdateMailsByMsgIds(Mapping mapping, String email,
											  ArrayList<String> msgIds,
											  Action1<StoreField<XMailMessageHead>> action) {
		// Matches are collected into a list first, so the action may modify the sorted list
		Observable.from(Observable.from(mapping.sortedFields)
				.filter(field -> TextUtils.equals(email, field.getValue().getEmail()) &&
						msgIds.contains(field.getValue().getMsgId()))
				.toList()
				.toBlocking()
				.first())
				.subscribe(field -> action.call(field));

	}

	/**
	 * Same matching as the message-id version, using the thread id of each head.
	 */
	private void filterAndUpdateMailsByThreadIds(Mapping mapping, String email,
												 ArrayList<String> threadIds,
												 Action1<StoreField<XMailMessageHead>> action) {
		// Matches are collected into a list first, so the action may modify the sorted list
		Observable.from(Observable.from(mapping.sortedFields)
				.filter(field -> TextUtils.equals(email, field.getValue().getEmail()) &&
						threadIds.contains(field.getValue().getThreadId()))
				.toList()
				.toBlocking()
				.first())
				.subscribe(field -> action.call(field));

	}

	/**
	 * Returns every field in any mapping whose head matches the filter, search mappings first. A
	 * head held by several mappings appears once per mapping.
	 */
	@Override
	protected List<StoreField<XMailMessageHead>> queryFields(
			final Filter filter) {
		final ArrayList<StoreField<XMailMessageHead>> list =
				new ArrayList<>();

		Observable.from(searchMappings.keySet())
				.subscribe(searchFilter -> collectSearchMailsByFilter(filter, list, searchFilter));

		Observable.from(historyMappings.keySet())
				.subscribe(historyFilter -> collectHistoryMailsByFilter(filter, list, historyFilter));
		return list;
	}

	/**
	 * Appends matches to the caller's list in the mapping's sorted order.
	 */
	private void collectSearchMailsByFilter(Filter filter, final ArrayList list, MailSearchFilter searchFilter) {
		Observable.from(
				searchMappings.get(searchFilter).sortedFields)
				.filter(field -> filter.matches(field.getValue()))
				.subscribe((field) -> list.add(field));
	}

	private void collectHistoryMailsByFilter(Filter filter, final ArrayList list, MailHistoryFilter historyFilter) {
		Observable.from(
				historyMappings.get(historyFilter).sortedFields)
				.filter(field -> filter.matches(field.getValue()))
				.subscribe((field) -> list.add(field));
	}

	/**
	 * Query the existing message item model
	 * Use this method will not cause loading
	 */
	public XMailMessageHead findMessageHead(String email, String msgId) {
		// Linear scan: the first head with a matching email and message id wins, search mappings
		// before history ones. Returns null when none match, and never creates a mapping.
		for (MailSearchFilter searchFilter : searchMappings.keySet()) {
			SearchMapping mapping = searchMappings.get(searchFilter);
			for(StoreField<XMailMessageHead> field : mapping.sortedFields) {
				if (TextUtils.equals(email, field.getValue().getEmail()) &&
						TextUtils.equals(msgId, field.getValue().getMsgId())) {
					return field.getValue();
				}
			}
		}

		for (MailHistoryFilter historyFilter : historyMappings.keySet()) {
			HistoryMapping mapping = historyMappings.get(historyFilter);
			for(StoreField<XMailMessageHead> field : mapping.sortedFields) {
				if (TextUtils.equals(email, field.getValue().getEmail()) &&
						TextUtils.equals(msgId, field.getValue().getMsgId())) {
					return field.getValue();
				}
			}
		}

		return null;
	}

	public ObservableValue<XMailSearchMatchedModel> observeMatchedModel(
			String key) {
		// If no entry exists, an empty one is created and stored first, so a later recommendation
		// result for this key has a field to fill.
		StoreField<XMailSearchMatchedModel> matchedModel =
				matchedModelPool.get(key);
		if (matchedModel != null) {
			return matchedModel.observable();
		} else {
			StoreField<XMailSearchMatchedModel> field =
					StoreField.create();
			matchedModelPool.put(key, field);
			return field.observable();
		}
	}

	public ObservableValue<Object> observeHistoryCleared() {
		return historyCleared.observable();
	}

	/**
	 * Creates the mapping on first request. Results only land once this has been called for an
	 * equal filter.
	 */
	public SearchMapping getSearchMapping(MailSearchFilter filter) {
		SearchMapping mapping = searchMappings.get(filter);
		if (mapping == null) {
			mapping = new SearchMapping();
			searchMappings.put(filter, mapping);
		}
		return mapping;
	}

	/**
	 * After removal, results for this filter are dropped until the mapping is requested again,
	 * which creates a fresh one with localLoaded false.
	 */
	public void removeSearchMapping(MailSearchFilter filter) {
		if (searchMappings.get(filter) != null) {
			searchMappings.remove(filter);
		}

	}

	public HistoryMapping getHistoryMapping(MailHistoryFilter filter) {
		HistoryMapping mapping = historyMappings.get(filter);
		if (mapping == null) {
			// History mappings created here always get a limit of 0.
			mapping = new HistoryMapping(0);
			historyMappings.put(filter, mapping);
		}
		return mapping;
	}

	public void removeHistoryMapping(MailHistoryFilter filter) {
		if (historyMappings.get(filter) != null) {
			historyMappings.remove(filter);
		}
	}

	/**
	 * Valid while either the list or the loading-state field reports itself valid.
	 */
	public static class SearchMapping extends Mapping {
		public final StoreField<LoadingState> loadingState =
				StoreField.of(LoadingState.IDLE);

		/**
		 * Set only by the first local result. It is reset only by removing the mapping and
		 * requesting it again.
		 */
		public boolean localLoaded = false;

		@Override
		public boolean isValid() {
			return super.isValid() || loadingState.isValid();
		}
	}

	public static class HistoryMapping extends Mapping {
		public final StoreField<LoadingState> loadingState =
				StoreField.of(LoadingState.IDLE);
		public final int limit;

		public HistoryMapping(int limit) {
			this.limit = limit;
		}

		@Override
		public boolean isValid() {
			return super.isValid() || loadingState.isValid();
		}
	}

	/**
	 * General mail list mapping holder
	 */
	public static class Mapping implements ObservableRef {
		/**
		 * Package-private and written only by this store; MailSortStrategy from the main list
		 * store orders it. observableItems exposes each StoreField through its observable.
		 */
		final SortedList<StoreField<XMailMessageHead>> sortedFields =
				new SortedList<>(StoreField.class, new MailMainListStore.MailSortStrategy());
		public final ObservableList<ObservableValue<XMailMessageHead>>
				observableItems = new ObservableListAdapter<>(sortedFields,
				field -> ((StoreField) field).observable());

		@Override
		public boolean isValid() {
			return observableItems.isValid();
		}
	}

	/**
	 * Search Mail Mapping Key
	 */
	public static class MailSearchFilter {
		public final XMailSearchModel searchModel;


		public MailSearchFilter(XMailSearchModel model) {
			this.searchModel = model;
		}

		/**
		 * Types must match. SEARCH_CONTENT and SEARCH_ALL also compare keys; SEARCH_CONTACT
		 * compares contact ids, and two null contacts are equal. Any other type is equal on type
		 * alone.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof MailSearchFilter)) {
				return false;
			}
			if (searchModel.mType !=
					((MailSearchFilter) o).searchModel.mType) {
				return false;
			}
			if ((searchModel.mType == XMailSearchType.SEARCH_CONTENT ||
					searchModel.mType == XMailSearchType.SEARCH_ALL) &&
					!TextUtils.equals(searchModel.getKey(),
							((MailSearchFilter) o).searchModel.getKey())) {
				return false;
			}
			if (searchModel.mType == XMailSearchType.SEARCH_CONTACT) {
				if (searchModel.mContact == null) {
					if (((MailSearchFilter) o).searchModel.mContact != null) {
						return false;
					}
				} else {
					if (((MailSearchFilter) o).searchModel.mContact == null ||
							((MailSearchFilter) o).searchModel.mContact.getContactId() !=
									searchModel.getContact().getContactId()) {
						return false;
					}
				}
			}
			return true;
		}


		/**
		 * Mixes the same parts equals compares. For example, a SEARCH_CONTENT model with type hash
		 * h and key hash k gives 31 * h + k. The long contact id is cast to int, so ids that
		 * differ only in their high bits collide, but equals still tells them apart.
		 */
		@Override
		public int hashCode() {
			int result;

			result = searchModel.mType != null ? searchModel.mType.hashCode() : 0;
			if (searchModel.mType == XMailSearchType.SEARCH_CONTENT ||
					searchModel.mType == XMailSearchType.SEARCH_ALL) {
				result = 31 * result +
						(searchModel.mKey != null ? searchModel.mKey.hashCode() : 0);
			}
			if (searchModel.mType == XMailSearchType.SEARCH_CONTACT) {
				result = 31 * result +
						(searchModel.mContact != null ?
								(int)searchModel.mContact.mContactId : 0);
			}
			return result;
		}
	}

	/**
	 * Mail History Mapping Key
	 */
	public static class MailHistoryFilter {
		/**
		 * An empty email list and a rush id of 0 mean the filter has no value of that kind.
		 */
		private ArrayList<String> emails = new ArrayList<>();
		private long rushId = 0;
		private ContactType contactType;

		MailHistoryFilter(long contactId) {
			this.rushId = contactId;
			this.contactType = ContactType.RUSH;
		}

		/**
		 * MAIL contacts are keyed by a sorted copy of their emails; any other contact type is
		 * keyed by its contact id and keeps an empty email list.
		 */
		public MailHistoryFilter(XRushContact model) {
			this.contactType = model.getContactType();
			if (model.getContactType() == ContactType.MAIL) {
				this.emails.addAll(model.getEmails());
				Collections.sort(this.emails);
			} else {
				this.rushId = model.getContactId();
			}
		}

		/**
		 * Keeps the caller's list itself without sorting it. Changing that list after it becomes a
		 * map key would change this filter's equality and hash.
		 */
		MailHistoryFilter(ArrayList<String> emails) {
			this.emails = emails;
			this.contactType = ContactType.MAIL;
		}

		public ContactType getContactType() {
			return contactType;
		}

		public ArrayList<String> getEmails() {
			return emails;
		}

		public long getRushId() {
			return rushId;
		}

		/**
		 * A non-zero rush id compares rush ids only. Otherwise the email lists are compared
		 * element by element in order, so ["a", "b"] does not equal ["b", "a"]. The contact type
		 * is not compared.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			MailHistoryFilter filter = (MailHistoryFilter) o;
			if (rushId != 0) {
				return rushId == filter.rushId;
			} else {
				return emails.equals(filter.emails);
			}
		}

		@Override
		public int hashCode() {
			// Folds the long rush id into an int by XOR of its high and low halves. With no rush
			// id, the hash of the email list is used instead.
			return rushId == 0 ?
					emails.hashCode() :
					(int) (rushId ^ (rushId >>> 32));
		}
	}
}
