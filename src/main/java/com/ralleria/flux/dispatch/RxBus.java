/*
 * publish() pushes any object into one shared subject, and observe() returns that same subject, so
 * subscribers see only items published after they subscribe.
 */
package com.ralleria.flux.dispatch;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private final Subject<Object, Object> subject;

    public RxBus() {
        // The serialized wrapper lets publish() be called from several threads without breaking
        // the subject's contract.
        this.subject = new SerializedSubject<>(PublishSubject.create());
    }

    public void publish(Object obj) {
        subject.onNext(obj);
    }

    public Observable<Object> observe() {
        return subject;
    }
}
