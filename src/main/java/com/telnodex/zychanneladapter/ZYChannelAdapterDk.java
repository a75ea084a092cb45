/*
 * Connects the channel adapter contract to the DKPlatform SDK: initialisation, login, payment,
 * pause and resume statistics, and exit. initSdk starts the SDK, and its callback runs bdgameInit
 * once the response carries code 5001. login first installs a listener through initLogin, which
 * also passes it to invokeBDInit, and then opens the login dialog. The listener stores the user
 * id, token, oauth id and the isLoginIn flag that the getters read. pay turns a ProductInfo into a
 * GamePropsInfo and maps the SDK's status code onto PayCallback success or failure.
 */
package com.telnodex.zychanneladapter;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONObject;

public class ZYChannelAdapterDk extends ZYChannelAdapter {
    /**
     * Shared by invokeBDInit, login and loginAccount. It stays null until initLogin runs, so
     * loginAccount called before any login hands null to the SDK.
     */
    private IDKSDKCallBack loginlistener;
    private String UID;
    private String TOKEN;
    private String OAUTHID;
    /**
     * Gates the three getters, which return null until a success code arrives and again after code
     * 7001. The stored credential fields themselves are never cleared.
     */
    private boolean isLoginIn = false;


    /**
     * Reopens login using whatever listener the most recent initLogin installed.
     */
    public void loginAccount(final Activity activity) {
        DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);
    }
    public void loginInitApplication(final Application application) {
         DKPlatform.getInstance().invokeBDInitApplication(application);
    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        // With a null callback no new listener is built, so the earlier listener (or null) is
        // reused for this login call.
        if (callback != null) initLogin(activity, callback);
        DKPlatform.getInstance().invokeBDLogin(activity, loginlistener);
    }

    @Override
    public void pay(final Activity activity, final ProductInfo productInfo, final PayCallback callback) {

        String productId = productInfo.productId;
        int amt = productInfo.amount;
        String productName = productInfo.title;
        String amount;
        // The SDK takes the price as a string. An amount of 0 is sent as "0.01", and any other
        // amount as its integer text, so 6 becomes "6".
        if (amt == 0){
            amount = "0.01";
        }else {
            amount = String.valueOf(amt);
        }
        GamePropsInfo mProps = new GamePropsInfo(productId, amount, productName, "telnodex");
        DKPlatform.getInstance().invokePayCenterActivity(activity, mProps, null, null, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                Log.d("baiduDk支付", paramString);
                JSONObject jsonRes;
                try {
                    jsonRes = new JSONObject(paramString);
                    // A non-JSON response or a missing key throws and is reported as 未知情况 by the
                    // catch below. Every code except 3010 calls onFailure with the message it
                    // logs, and unlisted codes also end in 未知情况.
                    int resultCode = jsonRes.getInt("function_status_code");
                    if (resultCode == 3010) { //支付成功
                        callback.onSuccess(productInfo);
                    } else if (resultCode == 3015) {
                        Log.d("baiduDk支付", "用户透传数据不合法");
                        callback.onFailure(productInfo, "用户透传数据不合法");
                    } else if (resultCode == 3014) {
                        Log.d("baiduDk支付", "玩家关闭支付中心");
                        callback.onFailure(productInfo, "玩家关闭支付中心");
                    } else if (resultCode == 3011) {//支付失败
                        Log.d("baiduDk支付", "购买失败");
                        callback.onFailure(productInfo,"购买失败");
                    } else if (resultCode == 3013) {
                        Log.d("baiduDk支付", "购买出现异常");
                        callback.onFailure(productInfo, "购买出现异常");
                    } else if (resultCode == 3012) {
                        Log.d("baiduDk支付", "玩家取消支付");
                        callback.onFailure(productInfo, "玩家取消支付");
                    } else {
                        Log.d("baiduDk支付", "未知情况");
                        callback.onFailure(productInfo, "未知情况");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(productInfo, "未知情况");
                }
            }
        });
    }

    @Override
    public String marketPackageName() {
        return "com.duoku.gamesearch";
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Calls bdgamePause, whose response is only logged, and then pauses the SDK statistics.
     * onResume resumes only the statistics and makes no matching game-resume call.
     */
    public void onPause(Activity activity) {
        DKPlatform.getInstance().bdgamePause(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                Log.d("BaiDuDKActivity", "bggamePause success");
            }
        });
        DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);

    }

    public void onResume(Activity activity) {
        DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);

    }

    /**
     * The activity is finished and the process killed inside the SDK's exit response. If the SDK
     * never responds, the game keeps running.
     */
    public void exitGame(final Activity activity) {
        DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

    }

    public void initLogin(final Activity activity, final LoginCallback callback) {

        // Replaces any earlier listener. Codes 7000 and 7007 both store the three credentials, set
        // isLoginIn and call onSuccess. Code 7001 clears the flag and calls onFailure. Any other
        // code is ignored without calling the callback.
        loginlistener = new IDKSDKCallBack() {
            @Override
            public void onResponse(String paramString) {
                JSONObject jsonRes;
                try {
                    // A parse error or a missing credential key is only printed, and the callback
                    // is not called. Fields stored before the failing key keep their new values.
                    jsonRes = new JSONObject(paramString);
                    int resultCode = jsonRes.getInt("function_code");
                    if (resultCode == 7000) {
                        Log.d("BaiDuDKActivity", "login success");
                        UID = jsonRes.getString("bd_uid");
                        TOKEN = jsonRes.getString("bd_token");
                        OAUTHID = jsonRes.getString("bd_oauthid");
                        isLoginIn = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }

                    } else if (resultCode == 7001) {
                        Log.d("BaiDuDKActivity", "login fail");
                        isLoginIn = false;
                        if (callback != null) {
                            callback.onFailure("login fail");
                        }
                    } else if (resultCode == 7007) {
                        Log.d("BaiDuDKActivity", "login quick success");
                        UID = jsonRes.getString("bd_uid");
                        TOKEN = jsonRes.getString("bd_token");
                        OAUTHID = jsonRes.getString("bd_oauthid");
                        isLoginIn = true;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        // The same listener is handed to invokeBDInit, so init responses go through the same
        // function_code checks as login responses.
        DKPlatform.getInstance().invokeBDInit(activity, loginlistener);
    }

    public String getUID() {
        return isLoginIn ? UID : null;
    }

    public String getTOKEN() {
        return isLoginIn ? TOKEN : null;
    }

    public String getOAUTHID() {
        return isLoginIn ? OAUTHID : null;
    }

    /**
     * isPay selects SDK_PAY, otherwise SDK_BASIC, and isTest is passed to init unchanged.
     * bdgameInit runs only after a response with function_code 5001. Other codes are only logged,
     * and parse errors only printed.
     */
    public void initSdk(final Activity activity, boolean isTest, boolean isPay) {
        DKPlatformSettings.SdkMode modle;
        if (isPay) {
            modle = DKPlatformSettings.SdkMode.SDK_PAY;
        } else {
            modle = DKPlatformSettings.SdkMode.SDK_BASIC;
        }
        DKPlatform.getInstance().init(activity, isTest, modle
                , new IDKSDKCallBack() {
                    @Override
                    public void onResponse(String paramString) {
                        Log.d("BaiDuDKActivity", paramString);
                        try {
                            JSONObject jsonRes = new JSONObject(paramString);
                            int result = jsonRes.getInt("function_code");
                            if (result == 5001) {
                                //此为初始化成功，可以进行下一步操作
                                DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
                                    @Override
                                    public void onResponse(String paramString) {
                                        Log.d("BaiDuDKActivity", "bggameInit successparamString:" + paramString);
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
