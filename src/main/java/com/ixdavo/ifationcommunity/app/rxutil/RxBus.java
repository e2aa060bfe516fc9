package com.ixdavo.ifationcommunity.app.rxutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus over one RxJava subject: post sends an event to every observable of its class.
 * Subscriptions are kept under a key (usually the event class) so unSubscribe(key) can end them.
 */
public class RxBus {
    private static volatile RxBus instance;

    private final Subject<Object, Object> bus;
    private final Map<Object, List<Subscription>> subscriptions = new HashMap<Object, List<Subscription>>();

    private RxBus() {
        bus = new SerializedSubject<Object, Object>(PublishSubject.create());
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    /**
     * Events of the given class only.
     */
    public <T> Observable<T> tObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public synchronized void addSubscription(Object key, Subscription subscription) {
        List<Subscription> list = subscriptions.get(key);
        if (list == null) {
            list = new ArrayList<Subscription>();
            subscriptions.put(key, list);
        }
        list.add(subscription);
    }

    /**
     * Ends and forgets every subscription kept under key.
     */
    public synchronized void unSubscribe(Object key) {
        List<Subscription> list = subscriptions.remove(key);
        if (list != null) {
            for (Subscription subscription : list) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
