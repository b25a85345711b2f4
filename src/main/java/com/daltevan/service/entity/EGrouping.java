/*
 * Groups a list of EUserInfo under a name, a type code, an open flag and a message count. toString
 * renders all of it, including each member's nickname, lawyer name and ids.
 */
package com.daltevan.service.entity;

import java.util.List;

/**
 * 分组实体类
 */

public class EGrouping {

    /**
     * Type codes run from 0 to 4. Since type defaults to 0, a grouping built with the no-arg
     * constructor reads as TYPE_SYSTEM until it is set.
     */
    public final static int TYPE_SYSTEM = 0;
    public final static int TYPE_BUSINESS = 1;
    public final static int TYPE_LAWYER = 2;
    public final static int TYPE_USER = 3;
    public final static int TYPE_LEGAL_COUNSEL = 4;
    /**
     * These fields have package access, so other classes in this package can read or change them
     * without the setters.
     */
    int type;
    String groupingName;
    boolean isOpen;
    List<EUserInfo> list;
    int msgCount;

    @Override
    public String toString() {
        // A null list prints as null and an empty one as just ==. Each member adds === ' and its
        // summary, so one member nicknamed A gives text starting ===== 'EUserInfo{, nickname='A'.
        String listStr = "null";
        if (list != null) {
            listStr = "==";
            for (EUserInfo info : list) {
                listStr += "=== '";
                listStr += "EUserInfo{" +
                        ", nickname='" + info.getNickname() + '\'' +
                        ", lawyer_name='" + info.getLawyer_name() + '\'' +
                        ", userid='" + info.getUserid() + '\'' +
                        ", lawyerid='" + info.getLawyerid() + '\'' +
                        '}';
            }
        }
        // msgCount is wrapped in quotes here even though it is an int.
        return "EGrouping{" +
                "type=" + type +
                ", isOpen=" + isOpen +
                ", groupingName='" + groupingName + '\'' +
                ", msgCount='" + msgCount + '\'' +
                ", list=" + listStr +
                '}';
    }

    public EGrouping() {
    }

    public EGrouping(int type, String groupingName) {
        this.type = type;
        this.groupingName = groupingName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupingName() {
        return groupingName;
    }

    public void setGroupingName(String groupingName) {
        this.groupingName = groupingName;
    }

    public List<EUserInfo> getList() {
        return list;
    }

    public void setList(List<EUserInfo> list) {
        this.list = list;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
