/*
 * Shows a dialog anchored to the top of the screen with six hard-coded daily tasks. Tapping an
 * unfinished task raises its count locally and shows a success toast with its points. The
 * constructor stores the vertical offset and then runs myInit, which sets up the window, content
 * and views itself. The inherited init hook is overridden to do nothing.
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
import com.daltevan.service.entity.EntityTask;
import com.pelvolix.library_common.adapter.CommonAdapter;
import com.pelvolix.library_common.adapter.OnSimpItemClickListener;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.base.BaseDialog;
import com.pelvolix.library_common.utils.ToastUtils;

public class ReplyTemplateDialog extends BaseDialog {
    private RecyclerView mRecyclerView;
    private TextView mTvNew;
    /**
     * Pixel offset from the top edge. The float passed in is truncated by the cast.
     */
    private int mY;

    public ReplyTemplateDialog(Context context, float y) {
        super(context);
        mY = (int) y;
        myInit(context);
    }

    @Override
    protected void init(Context context) {

    }

    /**
     * myInit runs after mY is assigned, so lp.y receives the caller's offset. Android requires
     * requestFeature to come before setContentView. The transparent background leaves only the
     * layout's own drawing visible.
     */
    private void myInit(Context context) {
        mContext = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = mY;
        window.setAttributes(lp);
        setContentView(getLayoutId());
        setOnClick(R.id.btn_cancel);

        initView();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reply_template;
    }


    @Override
    protected void initView() {
        mRecyclerView = fv(R.id.recycler);
        mTvNew = fv(R.id.btn_new);
        mTvNew.setOnClickListener(this);
        CommonAdapter<EntityTask> adapter = new CommonAdapter<EntityTask>(mContext, R.layout.item_dialog_task) {
            @Override
            protected void convert(final ViewHolder holder, EntityTask entityTask, int position) {
                // Example: a task at count 2 of total 3 shows 2/3 with no complete icon, and at
                // 3/3 the icon appears. Progress text is hidden when the total is 1.
                holder.setText(R.id.tv_title, entityTask.getTitle())
                        .setText(R.id.tv_progress, entityTask.getCount() + "/" + entityTask.getTotalCount())
                        .setText(R.id.tv_integral, String.valueOf(entityTask.getIntegral()))
                        .setVisible(R.id.tv_progress, entityTask.getTotalCount() == 1 ? View.INVISIBLE : View.VISIBLE)
                        .setVisible(R.id.iv_complete, entityTask.getCount() < entityTask.getTotalCount() ? View.INVISIBLE : View.VISIBLE);
            }
        };

        // These tasks exist only in this adapter, so their progress is lost along with the dialog
        // instance.
        adapter.add(new EntityTask(0,"每日签到",0,1,200));
        adapter.add(new EntityTask(0,"每日分享",0,3,500));
        adapter.add(new EntityTask(0,"每日广告",0,3,500));
        adapter.add(new EntityTask(0,"每日视频",0,3,500));
        adapter.add(new EntityTask(0,"每日文章",0,3,500));
        adapter.add(new EntityTask(0,"每日计算器",0,3,500));

        adapter.setOnItemClickListener(new OnSimpItemClickListener<EntityTask>() {
            @Override
            public void onItemClick(EntityTask item, View view, ViewHolder holder, int position) {
                // Finished tasks ignore taps. Example: at 2/3 a tap makes the task 3/3 and shows
                // the toast, and further taps do nothing.
                if (item.getCount() < item.getTotalCount()) {
                    item.setCount(item.getCount() + 1);
                    ToastUtils.showSuccess("完成 " + item.getTitle() + " 积分+" + item.getIntegral());
                    // A full refresh redraws the tapped row's progress and complete icon.
                    adapter.notifyDataSetChanged();

                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_new:
                break;
        }
    }
}
