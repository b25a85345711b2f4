/*
 * Tracks in static lists which daily tasks the user has completed and answers progress questions
 * from them. updateTaskSchedule clears every list and replays a task list through
 * addTaskCompleted, which appends each task to sCompletedList and its infoid to the list for its
 * task id. isCompleteTaskFormType counts matching ids in sCompletedList, and the isTask* checks
 * look up an infoid in one per-type list. getNewTaskList builds display entries from the per-type
 * list sizes and the totalCount fields. All state is static and shared by every caller.
 */
package com.daltevan.service.app;

import com.daltevan.service.entity.EntityTask;

import java.util.ArrayList;
import java.util.List;

public class TaskManage {
    /** 签到 */
    public static int totalCountSingIn = 1;
    /** 广告 */
    public static int totalCountAD = 3;
    /** 视频 */
    public static int totalCountVideo = 3;
    /**文章 */
    public static int totalCountArticle = 3;
    /** 分享 */
    public static int totalCountShare = 1;
    /** 计算器 */
    public static int totalCountCalculator = 1;

    /**
     * Task ids from the completed tasks are matched against these constants, both in the switch of
     * addTaskCompleted and in isCompleteTaskFormType.
     */
    public final static String ID_SIGN_IN= "1121314166209122304";/// 签到
    public final static String ID_SHARE = "1121314274216644608";/// 分享
    public final static String ID_AD = "1121314299059507200";/// 广告
    public final static String ID_VIDEO = "1121314333196947456";/// 视频
    public final static String ID_ARTICLE= "1121314365920907264";/// 文章
    public final static String ID_CALCULATOR = "1121314396262502400";/// 计算

    /**
     * getNewTaskList passes its own literal numbers, not these fields, so editing a field here
     * does not change the built list.
     */
    public static int sumSingIn = 100;// 签到
    public static int sumAD = 900;/// 广告
    public static int sumVideo = 200;/// 视频
    public static int sumArticle = 200;/// 文章
    public static int sumShare = 300;/// 分享
    public static int sumCalculator = 300;/// 计算器

    /** 全部已 完成任务 集合 */
    public final static List<EntityTask> sCompletedList = new ArrayList<>();
    /** 已经完成签到 */
    public final static List<String> sCompletedSingInList = new ArrayList<>();
    /** 已经完成分享 */
    public final static List<String> sCompletedShareList = new ArrayList<>();
    /** 已经完成广告 */
    public final static List<String> sCompletedAdList = new ArrayList<>();
    /** 已经完成视频 */
    public final static List<String> sCompletedVideoList = new ArrayList<>();
    /**文章 */
    public final static List<String> sCompletedArticleList = new ArrayList<>();
    /** 已经完成计算器 */
    public final static List<String> sCompletedCalculatorList = new ArrayList<>();

    /**
     * Replaced by a new list on every getNewTaskList call; callers hold the returned reference,
     * not this field.
     */
    private static List<EntityTask> taskArrayList;


    /**
     * Type codes 0 to 5 map to sign-in, share, ad, video, article and calculator, each with a
     * required count. The type must be one of these, since any other leaves id null before
     * id.equals is reached. For example, type 2 with three ID_AD entries in sCompletedList gives
     * curCount 3, which equals count 3 and returns true.
     */
    public static boolean isCompleteTaskFormType(int type) {
        String id = null;
        int count = 0;
        int curCount = 0;
        switch (type) {
            case 0:/// 立即签到
                id = ID_SIGN_IN;
                count = 1;
                break;
            case 1:/// 分享
                id = ID_SHARE;
                count = 1;
                break;
            case 2:/// 点击广告
                id = ID_AD;
                count = 3;
                break;
            case 3:/// 观看视频
                id = ID_VIDEO;
                count = 3;
                break;
            case 4:/// 阅读文章
                id = ID_ARTICLE;
                count = 3;
                break;
            case 5:/// 使用计算器
                id = ID_CALCULATOR;
                count = 1;
                break;
        }

        for (EntityTask item : sCompletedList) {
            String idItem = item.getTaskid();
            if (id.equals(idItem)) {
                ++curCount;
            }
        }
        // The check is exact equality, so a curCount above count also returns false.
        if (curCount == count) {// 每日 完成 次数
            return true;
        }
        return false;
    }

    /**
     * Uses the same 0 to 5 type codes as isCompleteTaskFormType; any other type returns the empty
     * string.
     */
    public static String getIdFormType(int type) {
        String id  = "";
        switch (type) {
            case 0:/// 立即签到
                id = ID_SIGN_IN;
                break;
            case 1:/// 分享
                id = ID_SHARE;
                break;
            case 2:/// 点击广告
                id = ID_AD;
                break;
            case 3:/// 观看视频
                id = ID_VIDEO;
                break;
            case 4:/// 阅读文章
                id = ID_ARTICLE;
                break;
            case 5:/// 使用计算器
                id = ID_CALCULATOR;
                break;
        }
       return id;
    }

    /**
     * Matches the infoid against the video list that addTaskCompleted fills, so this is true only
     * after a completed video task with that infoid has been recorded.
     */
    public static  boolean isTaskPlayVideo(String infoid){
        if(sCompletedVideoList.contains(infoid)){
            return true;
        }
        return false;
    }

    public static  boolean isTaskReadingArticles(String infoid){
        if(sCompletedArticleList.contains(infoid)){
            return true;
        }
        return false;
    }

    public static  boolean isTaskUseCalculators(String infoid){
        if(sCompletedCalculatorList.contains(infoid)){
            return true;
        }
        return false;
    }

    /**
     * Entries come out in the order sign-in, ad, video, article, share, calculator, not in
     * type-code order. Each gets its type code, a title, the size of the matching completed list
     * and the matching totalCount field, so the counts are only current after updateTaskSchedule
     * or addTaskCompleted.
     */
    public static List<EntityTask> getNewTaskList(){
        taskArrayList= new ArrayList<>();
        taskArrayList.add(new EntityTask(0 ,"每日签到",sCompletedSingInList.size(),totalCountSingIn,100));
        taskArrayList.add(new EntityTask(2 ,"每日广告",sCompletedAdList.size(),totalCountAD,900));
        taskArrayList.add(new EntityTask(3 ,"每日视频",sCompletedVideoList.size(),totalCountVideo,200));
        taskArrayList.add(new EntityTask(4 ,"每日文章",sCompletedArticleList.size(),totalCountArticle,200));
        taskArrayList.add(new EntityTask(1 ,"每日分享",sCompletedShareList.size(),totalCountShare,300));
        taskArrayList.add(new EntityTask(5 ,"每日计算器",sCompletedCalculatorList.size(),totalCountCalculator,300));

        return taskArrayList;
    }

    public static void addTaskCompleted(EntityTask entityTask) {

        // Every task is added here, even when its id matches none of the cases below and no
        // per-type list changes.
        sCompletedList.add(entityTask);

        /// 更新对应的 counter
        switch (entityTask.getTaskid()) {
            case TaskManage.ID_SIGN_IN:/// 签到
                sCompletedSingInList.add(entityTask.getInfoid());
                break;
            case TaskManage.ID_SHARE:/// 分享
                sCompletedShareList.add(entityTask.getInfoid());
                break;
            case TaskManage.ID_AD:/// 广告
                sCompletedAdList.add(entityTask.getInfoid());
                break;
            case TaskManage.ID_VIDEO:/// 视频
                sCompletedVideoList.add(entityTask.getInfoid());
                break;
            case TaskManage.ID_ARTICLE: /// 文章
                sCompletedArticleList.add(entityTask.getInfoid());
                break;
            case TaskManage. ID_CALCULATOR: /// 计算器
                sCompletedCalculatorList.add(entityTask.getInfoid());
                break;
        }

    }

    /*** 更新任务进度*/
    public static void updateTaskSchedule(List<EntityTask> listTask) {
        // Clearing first makes the replay below replace earlier progress instead of appending to
        // it.
        sCompletedList.clear();
        sCompletedSingInList.clear();
        sCompletedShareList.clear();
        sCompletedAdList.clear();
        sCompletedVideoList.clear();
        sCompletedArticleList.clear();
        sCompletedCalculatorList.clear();
        // A null list counts as empty, which leaves every list cleared.
        if (listTask == null) {
            listTask = new ArrayList<>();
        }

        for (EntityTask entityTask : listTask) {
            addTaskCompleted(entityTask);
        }
    }
}
