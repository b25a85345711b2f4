/*
 * Base RxJava subscriber for BaseEntity responses. It forwards each item to _onNext and turns any
 * error into one user-facing message passed to _onError. Subclasses supply both callbacks, and
 * completion does nothing here.
 */
package com.daltevan.service.rx;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daltevan.service.R;
import com.pelvolix.library_common.baseapp.BaseApplication;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.ServerException;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.NetWorkUtil;

import rx.Subscriber;

/**
 * Describe: 封装的订阅者
 */
public abstract class RxEntitySubscriber<T> extends Subscriber<BaseEntity<T>> {

    private Context mContext;
    private String msg;


    public RxEntitySubscriber(Context context, String msg) {
        this.mContext = context;
        this.msg = msg;
    }

    public RxEntitySubscriber(Context context) {
        this(context, "加载中...");
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onNext(BaseEntity<T> tBaseEntity) {
        _onNext(tBaseEntity);
    }

    @Override
    public void onError(Throwable e) {
        // Order matters here. Connectivity is checked first, so even a ServerException raised
        // while offline is reported as a connection failure.
        Logger.e(e);
        if (!NetWorkUtil.isNetConnected(BaseApplication.getInstance())) {
            // Only an Activity context has a content view to pass along. With another Context or
            // no content root, the extra network handling is skipped, but _onError still runs.
            if (mContext instanceof Activity) {
                final View rootView = ((Activity) mContext).findViewById(android.R.id.content);
                if (rootView != null)
                    NetWorkUtil.checkHttpException(mContext, e, rootView);
            }
            _onError("连接网络失败");
        } else if (e instanceof ServerException) {
            _onError(e.getMessage());
        } else {
            // Any other throwable gets the generic net_error string resource instead of its own
            // message.
            _onError(BaseApplication.getInstance().getString(R.string.net_error));
        }
    }

    /**
     * 成功回调
     */
    protected abstract void _onNext(BaseEntity<T> tB);

    /**
     * 失败回调
     */
    protected abstract void _onError(String msg);

}
