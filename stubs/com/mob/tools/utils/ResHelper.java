// Part of the MobSDK stand-in (see com.mob.MobSDK): resource ids looked up by type and name in the
// app's package; 0 where there is none.
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringRes(Context context, String name) {
        return getResId(context, "string", name);
    }
}
