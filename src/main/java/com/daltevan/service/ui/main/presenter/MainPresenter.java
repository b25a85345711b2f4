/*
 * Drives the main screen's daily tasks and user data. Each method subscribes to the matching
 * MainModel stream, adds the subscription to mRxManage and reports back through mView. doTask
 * sends a completion request and, by response code, hands either the server's task or the caller's
 * task back to the view with a success flag. On success it also toasts progress built from
 * TaskManage's static counters. getUserInfo copies the server's profile fields onto a clone of the
 * logged-in user, and getTaskWebTasks and getTaskSchedule forward their lists to the view.
 */
package com.daltevan.service.ui.main.presenter;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.TaskManage;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.EntityNewTask;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.rx.RxEntitySubscriber;
import com.daltevan.service.ui.main.contract.MainContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.ToastUtils;

import java.util.List;

public class MainPresenter extends MainContract.Presenter {

    /**
     * 完成每日任务
     */
    @Override
    public void doTask(final EntityTask entityTask) {
        //1.获取用户id
        //2.获取任务id
        //3.发送文章和视频的id
        String infoid = entityTask.getId();
        int type = entityTask.getType();
        // Types 0, 1 and 5 (sign-in, share and calculator in getStrType's naming) send an empty
        // infoid; other types, such as 3, send the task's own id as the content id.
        if (type == 0 || type == 1 || type == 5) {
            infoid = "";

        }
        // The taskid is looked up from the type through TaskManage rather than taken from the
        // entity.
        HttpBody httpBody = HttpBody.newInstance()
                .add("userid", UserManage.getInstance().getUserId())
                .add("taskid", TaskManage.getIdFormType(entityTask.getType()))
                .add("infoid", infoid);
        mRxManage.add(mModel.doTask(entityTask.getType(), httpBody)
                .subscribe(new RxEntitySubscriber<EntityTask>(mContext) {

                    @Override
                    public void onStart() {
                        // Shows the loading indicator before the request; every _onNext path
                        // begins by calling stopLoading.
                        mView.showLoading("加载中...");
                    }

                    @Override
                    protected void _onNext(BaseEntity<EntityTask> entity) {
                        mView.stopLoading();
                        // The response code is copied onto the caller's task in every _onNext
                        // case, so the caller's object records the outcome even when the server's
                        // task is the one returned.
                        entityTask.setCode(entity.code);
                        if (entity.code == Api.CODE_OK) {
                            //完成任务
                            entity.data.setType(entityTask.getType());
                            entity.data.setUrl(entityTask.getUrl());
                            entity.data.setPosition(entityTask.getPosition());
                            entity.data.setTotaskSuccess(true);
                            mView.returnTask(entity.data);
                            // The toast is chosen by the server task's taskid, not by the caller's
                            // type.
                            showSuccessTaskMsg(entity.data);
                        } else if (entity.code == Api.CODE_REPERROR) {
                            //今日是否请领过
                            entityTask.setTotaskSuccess(false);
                            // For a repeated claim (CODE_REPERROR) and for any other failure, the
                            // caller's own task is sent back with the success flag cleared.
                            mView.returnTask(entityTask);
                            String strType = getStrType(entityTask);
                            mView.showErrorTip("每日" + strType + "已签到过，已签到过，明天再来");
                        } else {
                            mView.showErrorTip(entity.message);
                            entityTask.setTotaskSuccess(false);
                            mView.returnTask(entityTask);
                            // Other codes show two tips in a row: first the server's message, then
                            // the generic failure text.
                            mView.showErrorTip("每日任务失败");
                        }

                    }

                    @Override
                    protected void _onError(String message) {
                        // An error reported to the subscriber is handled like a failed code: the
                        // generic tip is shown and the caller's task comes back unsuccessful.
                        mView.showErrorTip("每日任务失败");
                        entityTask.setTotaskSuccess(false);
                        mView.returnTask(entityTask);
                    }
                })
        );
    }

    /**
     * 显示成功信息
     */
    private void showSuccessTaskMsg(EntityTask entityTask) {


        String strType = getStrType(entityTask);

        int size = 0;
        int taskCount = 0;
        int taskValue = 0;
        // Matches the taskid against six fixed ids, each paired with one TaskManage completed
        // list, total count and reward sum; an unknown id leaves all three at 0.
        switch (entityTask.getTaskid()) {
            case "1121314166209122304":
                size = TaskManage.sCompletedSingInList.size();
                taskCount = TaskManage.totalCountSingIn;
                taskValue = TaskManage.sumSingIn;
                break;
            case "1121314274216644608":
                size = TaskManage.sCompletedShareList.size();
                taskCount = TaskManage.totalCountShare;
                taskValue = TaskManage.sumShare;
                break;
            case "1121314299059507200":
                size = TaskManage.sCompletedAdList.size();
                taskCount = TaskManage.totalCountAD;
                taskValue = TaskManage.sumAD;
                break;
            case "1121314333196947456":
                size = TaskManage.sCompletedVideoList.size();
                taskCount = TaskManage.totalCountVideo;
                taskValue = TaskManage.sumVideo;
                break;
            case "1121314365920907264":
                size = TaskManage.sCompletedArticleList.size();
                taskCount = TaskManage.totalCountArticle;
                taskValue = TaskManage.sumArticle;
                break;
            case "1121314396262502400":
                size = TaskManage.sCompletedCalculatorList.size();
                taskCount = TaskManage.totalCountCalculator;
                taskValue = TaskManage.sumCalculator;
                break;
            default:
                break;
        }
        String msg = "每日" + strType + "(%d/%d)";
        // A task with a count of 1 gets the reward message directly; for example, taskValue 10 for
        // sign-in gives 每日签到成功，奖励10萝卜. Otherwise progress is shown, so size 2 of 5 for share gives
        // 每日分享(2/5). An unknown taskid gives 0/0, which counts as equal and appends a reward of 0.
        if (taskCount == 1) {
            msg = "每日" + strType + "成功，奖励%d萝卜";
            msg = String.format(msg, taskValue);
        } else {
            msg = String.format(msg, size, taskCount);
            // Progress is formatted first, so the appended %d is the only placeholder left for the
            // second format call; the reward is added only when all tasks of that kind are done.
            if (size == taskCount) {
                msg += ",奖励%d萝卜";
                msg = String.format(msg, taskValue);
            }
        }
        ToastUtils.showSuccess(msg);
    }

    /**
     * Maps the numeric task type to its display word; types outside 0 to 5 fall back to the
     * generic word for task.
     */
    public String getStrType(EntityTask entityTask) {
        switch (entityTask.getType()) {
            case 0:
                return "签到";
            case 1:
                return "分享";
            case 2:
                return "广告";
            case 3:
                return "视频";
            case 4:
                return "文章";
            case 5:
                return "计算器";
            default:
                break;
        }
        return "任务";
    }

    /**
     * 获取用户信息
     */
    @Override
    public void getUserInfo() {
        mRxManage.add(mModel.getUserInfo()
                .subscribe(new RxEntitySubscriber<EUserInfo>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<EUserInfo> entity) {
                        mView.stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            // Works on a clone of the stored login user, so fields the response
                            // omits keep their stored values while each listed field takes the
                            // server's value; the clone is what the view receives.
                            EUserInfo user = UserManage.getInstance().getLoginUser().clone();
                            user.setUserid(entity.data.getUserid());
                            user.setAccount(entity.data.getAccount());
                            user.setAvatar_imgurl(entity.data.getAvatar_imgurl());
                            user.setGame_balance(entity.data.getGame_balance());
                            user.setCity(entity.data.getCity());
                            user.setFreeze_balance(entity.data.getFreeze_balance());
                            user.setIdcard(entity.data.getIdcard());
                            user.setIdentity(entity.data.getIdentity());
                            user.setLawyerid(entity.data.getLawyerid());
                            user.setActualname(entity.data.getActualname());
                            user.setFirmid(entity.data.getFirmid());
                            user.setBalance(entity.data.getBalance());
                            user.setReferrer_code(entity.data.getReferrer_code());
                            user.setSex(entity.data.getSex());
                            user.setNickname(entity.data.getNickname());
                            user.setStatue(entity.data.getStatue());
                            user.setWechatid(entity.data.getWechatid());
                            user.setBirthday(entity.data.getBirthday());
                            user.setProvince(entity.data.getProvince());
                            user.setBirthplace(entity.data.getBirthplace());
                            user.setInvitation_code(entity.data.getInvitation_code());
                            user.setCity_partner(entity.data.getCity_partner());
                            mView.returnUserInfo(user);
                        } else {
                            // A non-OK code is only logged, and the view gets no callback.
                            Logger.d(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.d(message);
                    }
                })
        );
    }

    /**
     * 获取网页端的任务
     */
    @Override
    public void getTaskWebTasks() {
        mRxManage.add(mModel.getTaskWebTasks()
                .subscribe(new RxEntitySubscriber<List<EntityNewTask>>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<List<EntityNewTask>> entity) {
                        mView.stopLoading();
                        if (entity.code == Api.CODE_OK) {
                            // The list is forwarded as received; a non-OK code shows the server
                            // message instead.
                            mView.returnTaskWebTasks(entity.data);
                        } else {
                            mView.showErrorTip(entity.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.showErrorTip(message);
                    }
                })
        );
    }

    /**
     * 获取完成状态
     */
    @Override
    public void getTaskSchedule() {
        mRxManage.add(mModel.getTaskSchedule()
                .subscribe(new RxEntitySubscriber<List<EntityTask>>(mContext) {
                    @Override
                    protected void _onNext(BaseEntity<List<EntityTask>> entity) {
                        // Only an OK code reaches the view; other codes lead to no callback and no
                        // log.
                        if (entity.code == Api.CODE_OK) {
                            mView.returnTaskSchedule(entity.data);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        Logger.e(message);
                    }
                })
        );
    }
}
