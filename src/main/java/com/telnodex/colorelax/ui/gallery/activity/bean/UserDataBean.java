/*
 * Gson fills these fields by name from the server's JSON; LoginUtils.appLogin stores the result in
 * Definition.USER_DATA_BEAN. The outer object only wraps data. Field names must match the JSON
 * keys. A key the JSON lacks leaves its field null, or 0 for an int.
 */
package com.telnodex.colorelax.ui.gallery.activity.bean;

/**
 * A user's profile from the game server: {data:{omsid, nickname, ...}}.
 */
public class UserDataBean {
    /**
     * Null when the reply has no data object, so readers must check it before going further.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String omsid;
        private String signature;
        private String sex;
        private String birthday;
        private int products;
        private String fans;
        private int follows;
        private int likes;
        private int popularitys;
        private String nickname;
        private String headimg;
        private String headimgDefault;

        public String getOmsid() {
            return omsid;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * Only signature, sex, birthday, nickname and headimg have setters. The counters and ids
         * are read-only here.
         */
        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getProducts() {
            return products;
        }

        public String getFans() {
            return fans;
        }

        public int getFollows() {
            return follows;
        }

        public int getLikes() {
            return likes;
        }

        public int getPopularitys() {
            // Read by PopularityUserAdapter for the count in each user row.
            return popularitys;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getHeadimgDefault() {
            return headimgDefault;
        }
    }
}
