/*
 * Lets the user pick case types loaded from an asset JSON file, either one at a time or up to a
 * set limit. mMaxSelectNum drives every branch. With a limit of 1, a tap returns a one-item list
 * and closes the dialog, and show() hides the button bar and uses the single-choice title. With a
 * higher limit, taps toggle the select flag kept on the ECaseType objects in the adapter, and the
 * confirm button passes the flagged items to the callback.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.entity.ECaseType;
import com.daltevan.service.utils.AssetsUtils;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseDialog;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.ImageUtils;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseTypeDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private CommonAdapter<ECaseType> mAdapter;
    private View mLayoutBtn;
    private Callback<List<ECaseType>> mCaseTypeCallback;
    private TextView mTvTitle;
    /**
     * Selection limit. It stays 1 with the one-argument constructor, which gives single-choice
     * mode.
     */
    private int mMaxSelectNum = 1;

    public CaseTypeDialog(Context context) {
        super(context);
    }

    public CaseTypeDialog(Context context, int maxSelectNum) {
        super(context);
        mMaxSelectNum = maxSelectNum;
        Logger.d(mMaxSelectNum);
    }

    public void setCaseTypeCallback(Callback<List<ECaseType>> caseTypeCallback) {
        mCaseTypeCallback = caseTypeCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_case_type;
    }

    @Override
    protected void initView() {
        mRecyclerView = fv(R.id.recycler);
        mTvTitle = fv(R.id.tv_title);
        setOnClick(R.id.btn_cancel2);
        setOnClick(R.id.btn_confirm);
        mLayoutBtn = findViewById(R.id.layout_btn);
        mAdapter = new CommonAdapter<ECaseType>(mContext, R.layout.item_dialog_case_type2) {
            @Override
            protected void convert(ViewHolder holder, ECaseType data, int position) {
                ImageView imageView = holder.getView(R.id.image);
                // The icon comes from iconRes, which is resolved once when the list is loaded.
                ImageUtils.display(imageView, data.getIconRes());
                holder.setVisible(R.id.iv_select, data.isSelect());
            }
        };
        mAdapter.setOnItemClickListener(new OnSimpItemClickListener<ECaseType>() {
            @Override
            public void onItemClick(ECaseType item, View view, ViewHolder holder, int position) {
                // Single mode reports the tapped item at once without touching its select flag.
                // The dialog closes even when no callback is set.
                if (mMaxSelectNum == 1) {
                    if (mCaseTypeCallback != null) {
                        List<ECaseType> list = new ArrayList<>();
                        list.add(item);
                        mCaseTypeCallback.callback(list);
                    }
                    dismiss();
                } else {
                    // Current selections are counted over the whole list on every tap. Example:
                    // with a limit of 3 and three items selected, tapping a fourth unselected item
                    // shows the warning and returns. Tapping a selected item always clears it,
                    // leaving 2 selected.
                    int count = 0;
                    for (ECaseType caseType : mAdapter.getAll()) {
                        if (caseType.isSelect()) {
                            count++;
                        }
                    }
                    if (!item.isSelect()) {

                        if (count >= mMaxSelectNum) {
                            ToastUtils.showWarning("最多可选" + mMaxSelectNum + "项");
                            return;
                        }
                    }
                    item.setSelect(!item.isSelect());
                    // Rebinds every row so the iv_select marks follow the toggled flags.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        AssetsUtils.getAssetsList("tb_law_category_info.json", ECaseType.class, new Callback<List<ECaseType>>() {
            @Override
            public void callback(List<ECaseType> list) {
                for (ECaseType caseType : list) {
                    // Turns the icon name from the JSON into a mipmap resource id. getIdentifier
                    // yields 0 when no drawable has that name.
                    caseType.setIconRes(getContext().getResources().getIdentifier(caseType.getIcon(), "mipmap", getContext().getPackageName()));
                }
                mAdapter.addAll(list);
            }
        });
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel2:
                dismiss();
                break;
            case R.id.btn_confirm:
                // With no callback set, confirm does nothing and the dialog stays open.
                if (mCaseTypeCallback != null) {
                    List<ECaseType> list = new ArrayList<>();
                    for (ECaseType caseType : mAdapter.getAll()) {
                        if (caseType.isSelect()) {
                            list.add(caseType);
                        }
                    }

                    // An empty selection shows a warning and leaves the dialog open so the user
                    // can still pick.
                    if (list.isEmpty()) {
                        ToastUtils.showWarning("请选择案件类型");
                        break;
                    }
                    mCaseTypeCallback.callback(list);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Logger.d(mMaxSelectNum);
        // The title and button bar are set from the current limit on every show, after
        // super.show().
        mTvTitle.setText(mMaxSelectNum == 1 ? "选择案件类型" : "最多可选择" + mMaxSelectNum + "专长");
        mLayoutBtn.setVisibility(mMaxSelectNum == 1 ? View.GONE : View.VISIBLE);
    }
}
