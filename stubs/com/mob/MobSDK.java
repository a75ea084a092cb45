// A plain stand-in for MobSDK (com.mob, the ShareSDK maker's base SDK, served by no registry),
// written from the project's callers: init keeps the application context that getContext hands out.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
