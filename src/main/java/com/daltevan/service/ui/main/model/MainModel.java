/*
 * Backs the main screen's presenter with server requests. Each request is built through
 * Api.getService() and composed with RxSchedulers.io_main, so the work runs in the background and
 * results arrive on the main thread. Requests that need the current user read the phone number or
 * user id from the UserManage singleton at call time.
 */
package com.daltevan.service.ui.main.model;

import com.daltevan.service.api.Api;
import com.daltevan.service.app.HttpBody;
import com.daltevan.service.app.UserManage;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.EntityNewTask;
import com.daltevan.service.entity.EntityTask;
import com.daltevan.service.ui.main.contract.MainContract;
import com.pelvolix.library_common.baseentity.BaseEntity;
import com.pelvolix.library_common.baserx.RxSchedulers;

import java.util.List;

import rx.Observable;

public class MainModel implements MainContract.Model {

    @Override
    public Observable<BaseEntity<EntityTask>> doTask(int task, HttpBody httpBody) {
        return Api.getService().doDailyTask(httpBody)
                .compose(RxSchedulers.<BaseEntity<EntityTask>>io_main());
    }

    @Override
    public Observable<BaseEntity<EUserInfo>> getUserInfo() {

        // The body carries only the logged-in user's phone number.
        return Api.getService().getUserInfo(HttpBody.newInstance().add("phone", UserManage.getInstance().getPhone()))
                .compose(RxSchedulers.<BaseEntity<EUserInfo>>io_main());
    }

    /**
     * 获取网页端的任务
     */
    @Override
    public Observable<BaseEntity<List<EntityNewTask>>> getTaskWebTasks() {
        // Sends an empty body.
        return Api.getService().taskWebTasks(HttpBody.newInstance())
                .compose(RxSchedulers.<BaseEntity<List<EntityNewTask>>>io_main());
    }

    @Override
    public Observable<BaseEntity<List<EntityTask>>> getTaskSchedule() {
        // The user id is passed as a direct argument rather than in an HttpBody.
        return Api.getService().getTaskSchedule(UserManage.getInstance().getUserId())
                .compose(RxSchedulers.<BaseEntity<List<EntityTask>>>io_main());

    }

}
