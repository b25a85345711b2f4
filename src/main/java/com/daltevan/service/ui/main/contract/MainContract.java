/*
 * Declares the MVP contract for the main screen. The View receives user info, a task schedule
 * list, a web task list, and a single task after an action. The Model returns one
 * BaseEntity-wrapped Observable per request. The Presenter declares the four operations that
 * connect them.
 */
package com.daltevan.service.ui.main.contract;

import com.daltevan.service.app.HttpBody;
import com.daltevan.service.entity.EUserInfo;
import com.daltevan.service.entity.EntityNewTask;
import com.daltevan.service.entity.EntityTask;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.base.BaseView;
import com.pelvolix.library_common.baseentity.BaseEntity;

import java.util.List;

import rx.Observable;

public class MainContract {

    /*
     * View 基本控件的显示，布局的初始化，跟用户交互，不包含任何业务
     * */
    public interface View extends BaseView {
        //获取用户信息
        void returnUserInfo(EUserInfo infoLogin);

        void returnTaskSchedule(List<EntityTask> entityTasks);

        void returnTaskWebTasks(List<EntityNewTask> entityNewTasks);

        /**
         * Receives the task returned by doTask.
         */
        void returnTask(EntityTask entityTask);
    }

    /*
     *
     * Model 数据交互，不含业务逻辑
     * */
    public interface Model extends BaseModel {
        //获取用户信息
        Observable<BaseEntity<EUserInfo>> getUserInfo();

        Observable<BaseEntity<List<EntityTask>>> getTaskSchedule();

        Observable<BaseEntity<List<EntityNewTask>>> getTaskWebTasks();

        /**
         * Unlike the presenter's doTask, which takes only the EntityTask, this takes a status and
         * an HttpBody, so the presenter must derive both from the task.
         */
        Observable<BaseEntity<EntityTask>> doTask(int status, HttpBody httpBody);
    }

    /*
     * Presenter  业务逻辑
     * */
    public static abstract class Presenter extends BasePresenter<View, Model> {

        //获取用户信息
        public abstract void getUserInfo();

        public abstract void getTaskSchedule();

        public abstract void getTaskWebTasks();

        public abstract void doTask(EntityTask entityTask);

    }

}
