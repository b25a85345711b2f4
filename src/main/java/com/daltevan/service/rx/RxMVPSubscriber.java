/*
 * Ties a request to a BaseView. It shows a loading indicator when the request starts and hides it
 * on either outcome. It calls onSuccess only when the response code equals the expected success
 * code; otherwise it shows the server's message as an error tip.
 */
package com.daltevan.service.rx;

import android.content.Context;

import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.daltevan.service.api.Api;

public abstract class RxMVPSubscriber<T> extends RxEntitySubscriber<T> {

    private String mLoadding = "加载中...";
    private int mSuccessCode = Api.CODE_OK;

    private final BaseView mView;

    /**
     * Keeps the default loading text. The String-taking constructor instead keeps Api.CODE_OK as
     * the success code.
     */
    public RxMVPSubscriber(Context context, BaseView view, int successCode) {
        super(context);
        this.mView = view;
        this.mSuccessCode = successCode;
    }

    public RxMVPSubscriber(Context context, BaseView view, String loading) {
        super(context);
        this.mView = view;
        this.mLoadding = loading;
    }

    public RxMVPSubscriber(Context context, BaseView view) {
        this(context,view,Api.CODE_OK);
    }


    /**
     * Replaces the parent's onStart without calling super, so only the view's loading indicator is
     * started here.
     */
    @Override
    public void onStart() {
        mView.showLoading(mLoadding);
    }

    @Override
    protected void _onNext(BaseEntity<T> tB) {
        mView.stopLoading();
        if (tB.code == mSuccessCode) {
            onSuccess(tB);
        } else {
            ///其它不可控异常
            mView.showErrorTip(tB.message);
        }
    }

    @Override
    protected void _onError(String msg) {
        mView.stopLoading();
        mView.showErrorTip(msg);
    }

    protected abstract void onSuccess(BaseEntity<T> tB);

}
