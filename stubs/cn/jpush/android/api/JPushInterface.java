// A plain stand-in for the JPush Android client (cn.jpush.android.api; the registry serves only
// JPush's server-side SDK under the client's name), for the app's push set-up: init starts it,
// and a message reaches the app, as the broadcast ACTION_MESSAGE_RECEIVED to its own package,
// only when a test's own call (sendMessage) sends one.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static Context context;

    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    /** A test's call: delivers a custom message, extras as JSON; false when init has not run. */
    public static boolean sendMessage(String title, String message, String contentType, String extras) {
        if (context == null) return false;
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_CONTENT_TYPE, contentType).putExtra(EXTRA_EXTRA, extras));
        return true;
    }
}
