// A plain stand-in for the Duoku (Baidu) single-player game SDK (com.duoku.platform.single,
// served by no registry), written from the project's callers. It answers as the SDK does, in JSON
// through IDKSDKCallBack: set-up, pause and exit are done at once; a login waits, and succeeds or
// fails only when a test's own call (finishLogin) says so; a purchase answers unpaid (failed, or
// as a test's own call to setUnpaidStatus says) unless a test's own call (setPaid) has said otherwise.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DKPlatform {
    private static final DKPlatform INSTANCE = new DKPlatform();
    private static boolean paid;
    private static int unpaidStatus = 3011;

    /** Where a login's answer goes: the callback given to invokeBDInit, or to the last invokeBDLogin. */
    private IDKSDKCallBack loginCallback;
    private boolean loginPending;

    public static DKPlatform getInstance() {
        return INSTANCE;
    }

    public void invokeBDInitApplication(Application application) {
    }

    public void init(Activity activity, boolean isTest, DKPlatformSettings.SdkMode mode, IDKSDKCallBack callback) {
        answer(callback, "function_code", 5001);
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        answer(callback, "function_code", 5001);
    }

    public void invokeBDInit(Activity activity, IDKSDKCallBack callback) {
        loginCallback = callback;
    }

    public void invokeBDLogin(Activity activity, IDKSDKCallBack callback) {
        if (callback != null) loginCallback = callback;
        loginPending = true;
    }

    /** A test's call: ends the waiting login, logged in as uid, or failed when uid is null. */
    public static void finishLogin(String uid, String token, String oauthId) {
        DKPlatform p = INSTANCE;
        if (!p.loginPending || p.loginCallback == null) return;
        p.loginPending = false;
        try {
            JSONObject json = new JSONObject().put("function_code", uid == null ? 7001 : 7000);
            if (uid != null) json.put("bd_uid", uid).put("bd_token", token).put("bd_oauthid", oauthId);
            p.loginCallback.onResponse(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A test's call: whether purchases from now on are paid. */
    public static void setPaid(boolean paid) {
        DKPlatform.paid = paid;
    }

    /** A test's call: how an unpaid purchase ends from now on (3011 failed, 3012 cancelled, 3014 closed). */
    public static void setUnpaidStatus(int status) {
        unpaidStatus = status;
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object unused1, Object unused2,
                                        IDKSDKCallBack callback) {
        answer(callback, "function_status_code", paid ? 3010 : unpaidStatus);
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        answer(callback, "function_code", 0);
    }

    public void pauseBaiduMobileStatistic(Activity activity) {
    }

    public void resumeBaiduMobileStatistic(Activity activity) {
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        answer(callback, "function_code", 0);
    }

    private static void answer(IDKSDKCallBack callback, String key, int code) {
        try {
            callback.onResponse(new JSONObject().put(key, code).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
