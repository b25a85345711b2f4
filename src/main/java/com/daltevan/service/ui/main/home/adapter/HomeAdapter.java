/*
 * Binds home list rows as either video or article cards, chosen for the whole list by mViewType
 * rather than per item: the video delegate claims every row when mViewType is 5, and the article
 * delegate claims every row otherwise. Each row's task button posts an EntityTask on RxBus under
 * "做每日任务" carrying the item's id, url, title and adapter position; task type 3 goes with videos
 * and 4 with articles. The button is hidden when mCompleteTask is set or TaskManage reports that
 * item's task done. clear empties the data and redraws.
 */
package com.daltevan.service.ui.main.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.entity.EHome;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.ui.main.home.model.HomeMainRepository;
import com.daltevan.service.ui.web.WebActivity;
import com.pelvolix.library_common.adapter.MultiItemTypeAdapter;
import com.pelvolix.library_common.adapter.base.ItemViewDelegate;
import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.ImageUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 首页列表：视频（列表类型 5）或问答文章（列表类型 1）
 * 行上的"做任务"按钮发出每日任务（视频 3、文章 4），任务完成后由 MainHomeFragment 播放视频或点击文章
 */
public class HomeAdapter extends MultiItemTypeAdapter<HomeMainRepository> {
    private static final int TYPE_VIDEO = 5;
    private static final int TYPE_ARTICLE = 1;

    /**
     * setViewType sends no notify, so bound rows keep their layout until the list is rebound.
     */
    private int mViewType = TYPE_ARTICLE;
    /**
     * 当天该类任务已做完：不再显示任务按钮
     */
    private boolean mCompleteTask;

    public HomeAdapter(Context context) {
        super(context);
        addItemViewDelegate(TYPE_VIDEO, new ItemViewDelegate<HomeMainRepository>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_video;
            }

            @Override
            public boolean isForViewType(HomeMainRepository item, int position) {
                // This check and the article delegate's are exact complements, so exactly one
                // delegate matches each row; for example mViewType 2 still shows articles.
                return mViewType == TYPE_VIDEO;
            }

            @Override
            public void convert(ViewHolder holder, HomeMainRepository repository, int position) {
                convertVideo(holder, repository.data);
            }
        });
        addItemViewDelegate(TYPE_ARTICLE, new ItemViewDelegate<HomeMainRepository>() {
            @Override
            public int getItemViewLayoutId() {
                return R.layout.item_home_article;
            }

            @Override
            public boolean isForViewType(HomeMainRepository item, int position) {
                return mViewType != TYPE_VIDEO;
            }

            @Override
            public void convert(ViewHolder holder, HomeMainRepository repository, int position) {
                convertArticle(holder, repository.data);
            }
        });
    }

    private void convertVideo(final ViewHolder holder, final EHome data) {
        JCVideoPlayerStandard player = holder.getView(R.id.videoplayer);
        // The player gets its url and title at bind time; the cover is loaded separately into its
        // thumbImageView.
        player.setUp(data.getUrl(), JCVideoPlayer.SCREEN_LAYOUT_LIST, data.getTitle());
        ImageUtils.display(player.thumbImageView, data.getCover_url());
        holder.setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_tag, data.getTag())
                .setText(R.id.tv_time, data.getTimeText());
        // Marked done if the day's video task is complete or TaskManage has already counted this
        // video's id.
        setTaskButton(holder, data, 3, mCompleteTask || TaskManage.isTaskPlayVideo(data.getId()));
    }

    private void convertArticle(final ViewHolder holder, final EHome data) {
        ImageUtils.display((ImageView) holder.getView(R.id.image), data.getCover_url());
        holder.setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_content, data.getContent())
                .setText(R.id.tv_tag, data.getTag())
                .setText(R.id.tv_time, data.getTimeText())
                .setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Article rows open their url in WebActivity; video rows get no row click
                        // listener here.
                        WebActivity.launch(mContext, data.getUrl(), data.getTitle());
                    }
                });
        setTaskButton(holder, data, 4, mCompleteTask || TaskManage.isTaskReadingArticles(data.getId()));
    }

    /**
     * 任务按钮：发出"做每日任务"，位置为行在列表（含头部）中的位置，任务完成后用它找到这一行
     */
    private void setTaskButton(final ViewHolder holder, final EHome data, final int taskType, final boolean isTaskDone) {
        // isTaskDone is captured at bind time, so the button only changes on the next bind.
        holder.setVisible(R.id.btn_task, !isTaskDone);
        holder.setOnClickListener(R.id.btn_task, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured flag is checked again, so a press on a row bound as done posts
                // nothing.
                if (!isTaskDone) {
                    EntityTask entityTask = new EntityTask(taskType);
                    entityTask.setId(data.getId());
                    entityTask.setUrl(data.getUrl());
                    entityTask.setTitle(data.getTitle());
                    // Read at click time rather than bind time, so it follows the row after moves;
                    // RecyclerView gives NO_POSITION (-1) while the row is being updated.
                    entityTask.setPosition(holder.getAdapterPosition());
                    RxBus.getInstance().post("做每日任务", entityTask);
                }
            }
        });
    }

    /**
     * 列表类型：5 视频，1 文章
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public boolean isCompleteTask() {
        return mCompleteTask;
    }

    public void setCompleteTask(boolean completeTask) {
        // Affects only rows bound afterwards; no notify is sent here.
        mCompleteTask = completeTask;
    }

    public void clear() {
        // mDatas is the parent adapter's backing list; notifyDataSetChanged then redraws the empty
        // list.
        mDatas.clear();
        notifyDataSetChanged();
    }
}
