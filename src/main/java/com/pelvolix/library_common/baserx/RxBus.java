/*
 * Routes events by tag: each tag lazily gets one serialized PublishSubject, OnEvent subscribes a
 * callback to it on the main thread and records the Subscription under the same tag, post pushes
 * content into that tag's subject, and unregister drops both the subject and every recorded
 * subscription. Both maps are guarded by the instance monitor, while emitting and unsubscribing
 * happen outside it. A post to a tag with no subject, either before the first OnEvent or after
 * unregister, is dropped, and a PublishSubject never replays earlier items to later subscribers.
 */
package com.pelvolix.library_common.baserx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelvolix.library_common.utils.Logger;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 按标签分发事件：post(tag, content) 把 content 交给所有用 OnEvent(tag, ...) 订阅的回调（主线程），
 * unregister(tag) 取消该标签下的全部订阅
 */
public class RxBus {
    /**
     * Volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile RxBus instance;

    private final Map<Object, Subject<Object, Object>> mSubjects = new HashMap<>();
    private final Map<Object, List<Subscription>> mSubscriptions = new HashMap<>();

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

    private synchronized Subject<Object, Object> getSubject(Object tag) {
        Subject<Object, Object> subject = mSubjects.get(tag);
        if (subject == null) {
            // SerializedSubject lets post be called from several threads at once without breaking
            // the subject's one-at-a-time delivery.
            subject = new SerializedSubject<>(PublishSubject.create());
            mSubjects.put(tag, subject);
        }
        return subject;
    }

    public RxBus OnEvent(Object tag, final Action1<Object> action) {
        // An exception thrown by action reaches the error callback and is only logged.
        Subscription subscription = getSubject(tag)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        action.call(o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(throwable);
                    }
                });
        synchronized (this) {
            List<Subscription> list = mSubscriptions.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                mSubscriptions.put(tag, list);
            }
            list.add(subscription);
        }
        return this;
    }

    /**
     * Posts the tag itself as the content.
     */
    public void post(Object tag) {
        post(tag, tag);
    }

    public void post(Object tag, Object content) {
        Subject<Object, Object> subject;
        synchronized (this) {
            subject = mSubjects.get(tag);
        }
        if (subject != null) {
            subject.onNext(content);
        }
    }

    public RxBus unregister(Object tag) {
        List<Subscription> list;
        synchronized (this) {
            list = mSubscriptions.remove(tag);
            mSubjects.remove(tag);
        }
        if (list != null) {
            for (Subscription subscription : list) {
                subscription.unsubscribe();
            }
        }
        return this;
    }
}
