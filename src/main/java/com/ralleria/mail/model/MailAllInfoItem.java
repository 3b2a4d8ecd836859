/*
 * Pairs an observable mail head with an observable body response, each read through its own
 * abstract getter that subclasses supply.
 */
package com.ralleria.mail.model;

import com.ralleria.cache.ObservableRef;
import com.ralleria.cache.object.ObservableValue;
import com.weldera.rush.core.XMailMessageHead;

public abstract class MailAllInfoItem implements ObservableRef {
    public abstract ObservableValue<XMailMessageHead> getHeadValue();
    public abstract ObservableValue<MailBodyResponse> getBodyValue();

}
