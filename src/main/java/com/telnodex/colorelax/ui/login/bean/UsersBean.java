/*
 * Gson fills these fields by name from the sign-in reply. Any level the JSON lacks stays null, so
 * data, auth and uid must each be null-checked.
 */
package com.telnodex.colorelax.ui.login.bean;

/**
 * The game server's answer to a sign-in: {data:{auth:{uid}}}.
 */
public class UsersBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AuthBean auth;

        public AuthBean getAuth() {
            return auth;
        }

        public static class AuthBean {
            private String uid;

            public String getUid() {
                return uid;
            }
        }
    }
}
