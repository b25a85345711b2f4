/*
 * Shows a task list in the top-right corner, with its data from TaskManage.getNewTaskList(). It
 * records no progress on taps itself. Instead it hands unfinished tasks, or a new EntityTask(6)
 * from btn_new, to the caller's callback. The caller reports a finished sign-in through
 * updateSignin, which bumps the first row and stores the adapter's list in the static mTaskList
 * that getTask exposes.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltevan.service.R;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.entity.EntityTask;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseDialog;
import com.pelvolix.library_common.data.listener.Callback;

import java.util.List;

public class TaskDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private TextView mTvNew;
    private int mY;
    private final Callback<EntityTask> mCallback;
    private CommonAdapter<EntityTask> mAdapter;
    /**
     * This field is static, so every TaskDialog shares it. It stays null until updateSignin has
     * run once.
     */
    private static List<EntityTask> mTaskList;

    public TaskDialog(Context context, float y, Callback<EntityTask> callback) {
        super(context);
        mY = (int) y;
        mCallback = callback;
        myInit(context);
    }

    @Override
    protected void init(Context context) {

    }

    /**
     * myInit runs after mY and mCallback are set in the constructor. Android requires
     * requestFeature to be called before setContentView.
     */
    private void myInit(Context context) {
        mContext = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // TOP|RIGHT anchors the dialog to the upper-right corner, and lp.y moves it down by mY
        // pixels.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = mY;
        window.setAttributes(lp);
        setContentView(getLayoutId());
        setOnClick(R.id.btn_cancel);

        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task;
    }


    @Override
    protected void initView() {
        mRecyclerView = fv(R.id.recycler);
        mTvNew = fv(R.id.btn_new);
        mTvNew.setOnClickListener(this);
        mAdapter = new CommonAdapter<EntityTask>(mContext, R.layout.item_dialog_task) {
            @Override
            protected void convert(final ViewHolder holder, EntityTask entityTask, int position) {
                holder.setText(R.id.tv_title, entityTask.getTitle())
                        .setText(R.id.tv_progress, entityTask.getCount() + "/" + entityTask.getTotalCount())
                        .setText(R.id.tv_integral, String.valueOf(entityTask.getIntegral()))
                        .setVisible(R.id.tv_progress, entityTask.getTotalCount() == 1 ? View.INVISIBLE : View.VISIBLE)
                        .setVisible(R.id.iv_complete, entityTask.getCount() < entityTask.getTotalCount() ? View.INVISIBLE : View.VISIBLE);
            }
        };


        mAdapter.setOnItemClickListener(new OnSimpItemClickListener<EntityTask>() {
            @Override
            public void onItemClick(EntityTask item, View view, ViewHolder holder, int position) {
                // A completed task, whose count is not below its total, is ignored, so the
                // callback only ever sees tasks still in progress.
                if (item.getCount() < item.getTotalCount()) {
                    if (mCallback != null) {
                        mCallback.callback(item);
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Data is loaded after the adapter is attached, so the list fills as soon as the dialog is
        // created.
        refreshData();


    }

    public static List<EntityTask> getTask() {
        return mTaskList;
    }

    public void updateSignin() {
        // Assumes the sign-in task is at position 0 of the list from TaskManage. Its count is
        // raised by one and only that row is updated.
        EntityTask item = mAdapter.get(0);
        item.setCount(item.getCount() + 1);
        mAdapter.upDateItem(0, item);

        mTaskList = mAdapter.getAll();
    }

    public void refreshData() {
        // Replaces all rows with a fresh list from TaskManage. initView calls it once, and callers
        // can call it again.
        mAdapter.setDatas(TaskManage.getNewTaskList());
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new:
                if (mCallback != null){
                    mCallback.callback(new EntityTask(6));
                }
                break;
        }
    }
}
