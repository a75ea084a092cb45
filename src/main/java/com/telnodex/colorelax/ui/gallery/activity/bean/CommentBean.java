package com.telnodex.colorelax.ui.gallery.activity.bean;

/**
 * The comments of a work from the game server; a comment is a DataBean: who wrote it, what and when.
 */
public class CommentBean {
    /**
     * A comment has only getters, so it is read here and never changed.
     */
    public static class DataBean {
        private String nickname;
        private String headimg;
        private String content;
        /**
         * The time stays the string the server sends and is not parsed.
         */
        private String create_time;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
