/*
 * Base for fragments hosted by BaseActivity screens. onCreateView inflates the layout, binds
 * ButterKnife views, builds a fresh presenter and model, and then calls initPresenter and
 * initView. isShow follows both show/hide transactions and pager visibility, and a loading dialog
 * is created on first use and can be shown and stopped. View state is dropped in onDestroyView,
 * while the presenter is released in onDestroy or when the next onCreateView replaces it.
 */
package com.pelvolix.library_common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvolix.library_common.utils.TUtil;
import com.pelvolix.library_common.view.dialog.LoadingDialog;

/**
 * Fragment基类，与 BaseActivity 对应
 */
public abstract class BaseFragment<T extends BasePresenter, E extends BaseModel> extends Fragment {
    public T mPresenter;
    public E mModel;
    protected BaseActivity _mActivity;
    protected View rootView;
    /**
     * True while the fragment is neither hidden nor an unselected pager page.
     */
    protected boolean isShow;
    private Unbinder mUnbinder;
    private LoadingDialog mLoadingDialog;

    /**
     * 获取布局id
     */
    protected abstract int getLayoutResource();

    /**
     * presenter初始化
     */
    public abstract void initPresenter();

    /**
     * view初始化，布局绑定和 presenter 建好之后调用
     */
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts are BaseActivity screens; fragments use their dialog helpers.
        _mActivity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // setUserVisibleHint can run before the view exists, so the flag is recomputed here from
        // both sources.
        isShow = !isHidden() && getUserVisibleHint();
        // Same order as BaseActivity: presenter and model first, then initPresenter, then views.
        if (mPresenter != null) {
            // Stops the previous presenter's requests before a rebuilt view replaces it with a new
            // one.
            mPresenter.onDestroy();
        }
        mPresenter = TUtil.getT(this, 0);
        mModel = TUtil.getT(this, 1);
        if (mPresenter != null) {
            // The presenter's context is the host activity, which onAttach stores before any view
            // is created.
            mPresenter.mContext = _mActivity;
        }
        initPresenter();
        initView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onShowFragmen and onHiddenFragmen fire only here, for show/hide transactions; pager page
        // changes only update isShow.
        isShow = !hidden;
        if (hidden) {
            onHiddenFragmen();
        } else {
            onShowFragmen();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShow = isVisibleToUser && !isHidden();
    }

    /**
     * 页面切换到前台
     */
    public void onShowFragmen() {
    }

    /**
     * 页面被隐藏
     */
    public void onHiddenFragmen() {
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
    }

    /**
     * 回到顶部
     */
    public void toTop() {
    }

    protected <V extends View> V fv(@IdRes int viewId) {
        // null before onCreateView and after onDestroyView.
        return rootView == null ? null : (V) rootView.findViewById(viewId);
    }

    protected <V extends View> V fv(View view, @IdRes int viewId) {
        if (view == null) {
            return null;
        }
        return (V) view.findViewById(viewId);
    }

    public void startProgressDialog() {
        // The dialog is built with the host activity on first use and reused afterwards.
        getLoadingDialog().showDialogForLoading();
    }

    public void startProgressDialog(String msg) {
        getLoadingDialog().showDialogForLoading(msg, true);
    }

    public void stopProgressDialog() {
        // Does nothing if no dialog was ever shown.
        if (mLoadingDialog != null) {
            mLoadingDialog.cancelDialogForLoading();
        }
    }

    private LoadingDialog getLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(_mActivity);
        }
        return mLoadingDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a loading dialog that is still open, so it does not outlive the view.
        stopProgressDialog();
        if (mUnbinder != null) {
            // Clears the ButterKnife-bound fields; the next onCreateView binds them again.
            mUnbinder.unbind();
        }
        // The view is rebuilt by the next onCreateView.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
