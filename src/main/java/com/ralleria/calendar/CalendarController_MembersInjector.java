/*
 * Assigns CalendarController's six dependency fields, one provider per field. create builds the
 * injector from the providers. injectMembers or injectFields then fills an existing controller by
 * calling each provider's get once, so whether instances are shared across controllers depends on
 * the providers themselves.
 */
package com.ralleria.calendar;

import com.ralleria.contact.ContactStore;
import com.ralleria.me.PersonalPreferenceStore;
import com.ralleria.monitor.page.AppStatusMonitor;
import com.weldera.rush.core.ICalendarManager;
import com.weldera.rush.core.IChatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalendarController_MembersInjector implements MembersInjector {
    private final Provider<ICalendarManager> calendarManagerProvider;
    private final Provider<IChatManager> chatManagerProvider;
    private final Provider<PersonalPreferenceStore> preferenceStoreProvider;
    private final Provider<CalendarStore> calendarStoreProvider;
    private final Provider<ContactStore> contactStoreProvider;
    private final Provider<AppStatusMonitor> statusMonitorProvider;

    @Override
    public void injectMembers(Object instance) {
        // Casts the argument, so anything other than a CalendarController fails with a
        // ClassCastException.
        injectFields((CalendarController) instance);
    }

    public CalendarController_MembersInjector(Provider<ICalendarManager> calendarManagerProvider, Provider<IChatManager> chatManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<CalendarStore> calendarStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<AppStatusMonitor> statusMonitorProvider)  {
        // These checks run only when Java assertions are enabled; otherwise a null provider is
        // stored as is.
        assert calendarManagerProvider != null;
        this.calendarManagerProvider = calendarManagerProvider;
        assert chatManagerProvider != null;
        this.chatManagerProvider = chatManagerProvider;
        assert preferenceStoreProvider != null;
        this.preferenceStoreProvider = preferenceStoreProvider;
        assert calendarStoreProvider != null;
        this.calendarStoreProvider = calendarStoreProvider;
        assert contactStoreProvider != null;
        this.contactStoreProvider = contactStoreProvider;
        assert statusMonitorProvider != null;
        this.statusMonitorProvider = statusMonitorProvider;
    }

    public void injectFields(CalendarController instance) {
        // A null controller is rejected with an explicit NullPointerException before any provider
        // is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned directly, which works because they are package-private and this
        // class is in the same package.
        instance.calendarManager = calendarManagerProvider.get();
        instance.chatManager = chatManagerProvider.get();
        instance.preferenceStore = preferenceStoreProvider.get();
        instance.calendarStore = calendarStoreProvider.get();
        instance.contactStore = contactStoreProvider.get();
        instance.statusMonitor = statusMonitorProvider.get();
    }

    /**
     * Static factory equivalent to the constructor, returning the injector typed as
     * MembersInjector<CalendarController>.
     */
    public static MembersInjector<CalendarController> create(Provider<ICalendarManager> calendarManagerProvider, Provider<IChatManager> chatManagerProvider, Provider<PersonalPreferenceStore> preferenceStoreProvider, Provider<CalendarStore> calendarStoreProvider, Provider<ContactStore> contactStoreProvider, Provider<AppStatusMonitor> statusMonitorProvider)  {
        return new CalendarController_MembersInjector(calendarManagerProvider, chatManagerProvider, preferenceStoreProvider, calendarStoreProvider, contactStoreProvider, statusMonitorProvider);
    }
}
