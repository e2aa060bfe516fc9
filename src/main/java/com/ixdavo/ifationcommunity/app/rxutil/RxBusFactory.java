/*
 * Subscribes a view to RxForNewVersion events on RxBus: the work is subscribed on the io scheduler
 * and results are delivered on the main thread. On each event the view is shown or hidden, and
 * unsubscription is scheduled when the event asks for it. The returned Subscription lets the
 * caller cancel it earlier.
 */
package com.ixdavo.ifationcommunity.app.rxutil;

import android.view.View;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RxBusFactory {

    public static Subscription initNewVersionRx(final View view) {
        return RxBus.getInstance()
                .tObservable(RxForNewVersion.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForNewVersion>() {
                               @Override
                               public void call(RxForNewVersion tb) {
                                   PointUtil.showPoint(view, tb.isShowPoint());
                                   PointUtil.unSub(RxForNewVersion.class, tb.isUnSub());
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable ex) {
                            }
                        });
    }
}
