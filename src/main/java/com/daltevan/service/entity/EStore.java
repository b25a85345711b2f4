/*
 * Holds one store's profile with a getter and setter for each field and no other logic. The fields
 * are name, photo, address, owner, card, phone, status, pay flag, user and store ids, referrer and
 * invitation codes, and creation time.
 */
package com.daltevan.service.entity;

/**
 * 存放门店数据实体类
 */

public class EStore {
    private String store_photo;
    /**
     * The only numeric field; it stays 0 until set, so a 0 also stands for an unknown creation
     * time.
     */
    private long create_time;
    private String store_name;
    /**
     * The status is kept as a string under the field name statue, and no code here limits it to
     * fixed values.
     */
    private String statue;
    private String userid;
    /**
     * storeid and userid are separate strings; nothing here links a store to its user beyond
     * holding both.
     */
    private String storeid;
    /**
     * referrer_code and invitation_code are stored separately; this class never compares them or
     * derives one from the other.
     */
    private String referrer_code;
    private String invitation_code;
    /**
     * A string rather than a boolean, so callers test its content instead of a truth value, and it
     * may be null.
     */
    private String is_pay;
    private String store_address;
    private String store_boss;
    private String store_card;
    private String store_phone;

    public String getStore_boss() {
        return store_boss;
    }

    public void setStore_boss(String store_boss) {
        this.store_boss = store_boss;
    }

    public String getReferrer_code() {
        return referrer_code;
    }

    public void setReferrer_code(String referrer_code) {
        this.referrer_code = referrer_code;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public String getStore_card() {
        return store_card;
    }

    public void setStore_card(String store_card) {
        this.store_card = store_card;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        this.store_phone = store_phone;
    }

    public String getStore_photo() {
        return store_photo;
    }

    public void setStore_photo(String store_photo) {
        this.store_photo = store_photo;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStatue() {
        return statue;
    }

    public void setStatue(String statue) {
        this.statue = statue;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getStoreid() {
        return storeid;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }
}
