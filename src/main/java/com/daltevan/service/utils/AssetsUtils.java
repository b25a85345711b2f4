/*
 * Loads an asset file as a JSON array of a given class. The read and parse run on an io thread,
 * and the callback receives the list on the main thread. The file is read with GetJsonDataUtil.
 */
package com.daltevan.service.utils;

import com.daltevan.service.app.App;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.JsonUtils;
import com.pelvolix.library_common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 读取 assets 中的 JSON 数组
 */
public class AssetsUtils {

    /**
     * 在 io 线程读取并解析 assets 文件，在主线程回调结果；读取或解析失败时回调空列表
     */
    public static <T> void getAssetsList(final String fileName, final Class<T> clazz, final Callback<List<T>> callback) {
        // Nothing runs until subscribe is called below. subscribeOn moves this block, including
        // the file read, off the main thread.
        Observable.create(new Observable.OnSubscribe<List<T>>() {
            @Override
            public void call(Subscriber<? super List<T>> subscriber) {
                // getJson returns an empty string when the asset cannot be read, so a missing file
                // reaches the parser as "".
                String json = new GetJsonDataUtil().getJson(App.getInstance(), fileName);
                // A null result from the parser becomes an empty list, so the callback never
                // receives null from this path.
                subscriber.onNext(parseString2List(json, clazz));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<T>>() {
                    @Override
                    public void call(List<T> list) {
                        // Runs on the main thread because of observeOn, so the callback can touch
                        // views.
                        callback.callback(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // If reading or parsing throws, the error is only logged and the callback
                        // is never invoked.
                        Logger.e(throwable);
                    }
                });
    }

    /**
     * 把 JSON 数组字符串解析为列表，失败时返回空列表
     */
    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        // Falls back to a new empty list whenever JsonUtils returns null.
        List<T> list = JsonUtils.jsonToArrayList(json, clazz);
        return list != null ? list : new ArrayList<T>();
    }
}
