/*
 * Shows the newest tasks inside the OperationDialog frame, with a RecyclerView as the inflated
 * content. initView builds the adapter once the frame exists, and setOnItemClickListener attaches
 * the caller's handler to that adapter. show(list) opens the dialog and then fills it with the
 * given list.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.daltevan.service.entity.EntityNewTask;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.ImageUtils;

import java.util.List;

public class TaskNewDialog extends OperationDialog {
    private CommonAdapter<EntityNewTask> mAdapter;

    public TaskNewDialog(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.v_recyclerview;
    }

    @Override
    protected String getTitleText() {
        return "最新任务";
    }

    @Override
    protected void initView() {
        super.initView();
        // The cast requires the root view of v_recyclerview to be a RecyclerView.
        RecyclerView recyclerView = (RecyclerView) mRootView;
        mAdapter = new CommonAdapter<EntityNewTask>(mContext, R.layout.item_dialog_new_task) {
            @Override
            protected void convert(final ViewHolder holder, EntityNewTask entityNewTask, int position) {
                ImageView imageView = holder.getView(R.id.icon);
                // An empty or null avatar falls back to a placeholder mipmap, because
                // TextUtils.isEmpty treats null as empty.
                if (TextUtils.isEmpty(entityNewTask.getAvatar())) {
                    ImageUtils.displayRound(imageView, R.mipmap.home_vedio_photo_none);
                } else {
                    ImageUtils.displayRound(imageView, entityNewTask.getAvatar());
                }

                // The complete icon is always hidden for these rows.
                holder.setText(R.id.tv_title, entityNewTask.getName())
                        .setText(R.id.tv_integral, String.valueOf(entityNewTask.getAmount()))
                        .setVisible(R.id.iv_complete, false);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * mAdapter is created in initView, so this must be called after the view has been set up. It
     * returns this for chaining.
     */
    public TaskNewDialog setOnItemClickListener(OnSimpItemClickListener<EntityNewTask> onItemClickListener) {
        mAdapter.setOnItemClickListener(onItemClickListener);
        return this;
    }


    public void show(List<EntityNewTask> list) {
        super.show();
        mAdapter.setDatas(list);
    }

    @Override
    protected void onViewClick(View view) {
        // Delegates to the parent so btn_cancel still dismisses the dialog.
        super.onViewClick(view);
    }
}
