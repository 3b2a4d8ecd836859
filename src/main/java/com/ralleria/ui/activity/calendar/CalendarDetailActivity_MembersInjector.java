/*
 * Fills the injected fields of a CalendarDetailActivity. The constructor and the static create
 * factory only store the parent ActivityNode injector and six providers. Each injectMembers call
 * first runs the parent injector on the instance, then asks every provider once for a store or
 * manager and assigns it to the matching field. Nothing is cached between calls, so whether two
 * activities share an object depends only on how each provider behaves.
 */
package com.ralleria.ui.activity.calendar;

import com.ralleria.calendar.CalendarStore;
import com.ralleria.mail.MailStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.ui.activity.ActivityNode;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;
import com.weldera.rush.core.IMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarDetailActivity_MembersInjector implements MembersInjector<CalendarDetailActivity> {
  private final MembersInjector<ActivityNode> activityInjector;
  private final Provider<CalendarStore> calendarStoreProvider;
  private final Provider<PersonalPreferenceStore> personalPreferenceStoreProvider;
  private final Provider<IChatManager> chatManagerProvider;
  private final Provider<ICalendarManager> calendarManagerProvider;
  private final Provider<IMailManager> mailManagerProvider;
  private final Provider<MailStore> mailStoreProvider;

  public CalendarDetailActivity_MembersInjector(MembersInjector<ActivityNode> activityInjector,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<MailStore> mailStoreProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
    // as is and the failure shows up later, when injectMembers calls it.
    assert activityInjector != null;
    this.activityInjector = activityInjector;
    assert calendarStoreProvider != null;
    this.calendarStoreProvider = calendarStoreProvider;
    assert personalPreferenceStoreProvider != null;
    this.personalPreferenceStoreProvider = personalPreferenceStoreProvider;
    assert chatManagerProvider != null;
    this.chatManagerProvider = chatManagerProvider;
    assert calendarManagerProvider != null;
    this.calendarManagerProvider = calendarManagerProvider;
    assert mailManagerProvider != null;
    this.mailManagerProvider = mailManagerProvider;
    assert mailStoreProvider != null;
    this.mailStoreProvider = mailStoreProvider;
  }

  @Override
  public void injectMembers(CalendarDetailActivity instance) {
    // A null instance is rejected before any provider is touched, so no get call runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited ActivityNode members are filled before this class's own fields, so they are
    // already set when the fields below are assigned.
    activityInjector.injectMembers(instance);
    // Each get runs on every injection, so injecting the same activity twice may replace these
    // fields with new objects, depending on the provider.
    instance.calendarStore = calendarStoreProvider.get();
    instance.personalPreferenceStore = personalPreferenceStoreProvider.get();
    instance.chatManager = chatManagerProvider.get();
    instance.calendarManager = calendarManagerProvider.get();
    instance.mailManager = mailManagerProvider.get();
    instance.mailStore = mailStoreProvider.get();
  }

  /**
   * Static factory that passes its arguments straight to the constructor, in the same order.
   */
  public static MembersInjector<CalendarDetailActivity> create(
      MembersInjector<ActivityNode> activityInjector,
      Provider<CalendarStore> calendarStoreProvider,
      Provider<PersonalPreferenceStore> personalPreferenceStoreProvider,
      Provider<IChatManager> chatManagerProvider,
      Provider<ICalendarManager> calendarManagerProvider,
      Provider<IMailManager> mailManagerProvider,
      Provider<MailStore> mailStoreProvider) {
    return new CalendarDetailActivity_MembersInjector(activityInjector, calendarStoreProvider, personalPreferenceStoreProvider, chatManagerProvider, calendarManagerProvider, mailManagerProvider, mailStoreProvider);
  }
}
