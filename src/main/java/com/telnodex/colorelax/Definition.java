package com.telnodex.colorelax;

import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean;
import com.telnodex.colorelax.ui.login.bean.UsersBean;

/**
 * The app's shared state.
 */
public class Definition {
    /** The signed-in user, null while logged out. */
    public static UsersBean USER_BEAN;
    /** The signed-in user's profile, null until it is loaded. */
    public static UserDataBean USER_DATA_BEAN;
}
