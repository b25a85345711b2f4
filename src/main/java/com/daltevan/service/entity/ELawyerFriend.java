/*
 * Pairs an account string with one nested LaywerInfoBean. The nested bean carries a lawyer's
 * account, case id, practice area, praise and serve counts, name and avatar image address, all as
 * strings. Neither class has anything beyond getters and setters: no parceling and no validation.
 */
package com.daltevan.service.entity;

/**
 * 我的好友的匹配信息
 */
public class ELawyerFriend {

    private String account;
    /**
     * Stays null until setLaywer_info is called, so callers check it before reading the nested
     * fields.
     */
    private LaywerInfoBean laywer_info;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public LaywerInfoBean getLaywer_info() {
        return laywer_info;
    }

    public void setLaywer_info(LaywerInfoBean laywer_info) {
        this.laywer_info = laywer_info;
    }

    /**
     * Static, so instances exist without an outer ELawyerFriend. Its account is a separate field
     * from the outer account, and nothing keeps the two equal.
     */
    public static class LaywerInfoBean {

        private String account;
        private String caseid;
        private String practice_area;
        /**
         * The counts are held as strings, so numeric use needs parsing, and the caller must handle
         * a null or non-numeric value.
         */
        private String lawer_praisec_count;
        private String lawer_serve_count;
        private String lawyer_name;
        private String avatar_imgurl;

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCaseid() {
            return caseid;
        }

        public void setCaseid(String caseid) {
            this.caseid = caseid;
        }

        public String getPractice_area() {
            return practice_area;
        }

        public void setPractice_area(String practice_area) {
            this.practice_area = practice_area;
        }

        public String getLawer_praisec_count() {
            return lawer_praisec_count;
        }

        public void setLawer_praisec_count(String lawer_praisec_count) {
            this.lawer_praisec_count = lawer_praisec_count;
        }

        public String getLawer_serve_count() {
            return lawer_serve_count;
        }

        public void setLawer_serve_count(String lawer_serve_count) {
            this.lawer_serve_count = lawer_serve_count;
        }

        public String getLawyer_name() {
            return lawyer_name;
        }

        public void setLawyer_name(String lawyer_name) {
            this.lawyer_name = lawyer_name;
        }

        public String getAvatar_imgurl() {
            return avatar_imgurl;
        }

        public void setAvatar_imgurl(String avatar_imgurl) {
            this.avatar_imgurl = avatar_imgurl;
        }
    }
}
