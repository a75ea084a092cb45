package com.telnodex.colorelax.ui.gallery.activity.bean;

/**
 * The comments of a work from the game server; a comment is a DataBean.
 */
public class CommentBean {
    public static class DataBean {
    }
}
