/*
 * Defines the base type every channel adapter extends, together with the callback interfaces and
 * the ProductInfo record passed between the game and a channel. Callers get a concrete adapter
 * reflectively, by flavor name or by full class name. They then call login and pay with an
 * Activity and call onDestroy when finished. Results come back through the callbacks.
 */
package com.telnodex.zychanneladapter;

import android.app.Activity;

/**
 * ZYChannelAdapter: 各渠道SDK适配器基类
 */
public abstract class ZYChannelAdapter {

    /**
     * 登录响应结果的回调接口
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure(String message);
    }
    /**
     * 支付请求信息
     */
    public static class ProductInfo{
        public String productId;    //道具ID
        /**
         * Whole-number amount. The Dk adapter sends it to its SDK as integer text, and sends 0 as
         * "0.01".
         */
        public int amount;          //道具金额
        public String description;
        public String title;
    }

    public interface PayCallback {
        void onSuccess(ProductInfo productInfo);
        void onFailure(ProductInfo productInfo, String message);
    }


    public interface InterstitialCallBack {//插屏
        void onAdLoaded();

        void onAdFailed(String message);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

    }
    public interface VideoCallBack {//视频
        void onAdLoaded();

        void onAdFailed(String message);

        void onAdPresent();

        void onAdClick();

        void onAdDismissed();
        void onVideoStart();
        void onVideoComplete();
        void onVideoPause();
    }
    /**
     * 支付结果查询接口的回调
     */
    public interface CheckPayCallback {
        void onSuccess( );
        void onFailure(String message);
    }
    /**
     * Builds the class name by upper-casing the flavor's first letter and appending the flavor to
     * the base class name. For example, "dk" becomes
     * com.telnodex.zychanneladapter.ZYChannelAdapterDk. A null or empty name returns null without
     * any lookup.
     */
    public static ZYChannelAdapter createChannelAdapterByFlavorName(String name) {
        if (name == null || name.length() <= 0)
            return null;

        String className = "com.telnodex.zychanneladapter.ZYChannelAdapter"
                + name.substring(0, 1).toUpperCase() + name.substring(1);
        return createChannelAdapterByClassName(className);
    }

    /**
     * Loads the class and calls its public no-argument constructor. If the class is missing,
     * abstract or inaccessible, the stack trace is printed and null is returned, so callers must
     * check for null. A class that is not a ZYChannelAdapter throws an uncaught ClassCastException
     * at the cast.
     */
    public static ZYChannelAdapter createChannelAdapterByClassName(String className) {
        ZYChannelAdapter adapter = null;
        try {
            Class<?> c = Class.forName(className);
            adapter = (ZYChannelAdapter) c.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return adapter;
    }

    public abstract void onDestroy();

    /**
     * 拉起渠道的登录框
     */
    public abstract void login(Activity activity, LoginCallback callback);

    /**
     * 拉起渠道支付中心
     *
     * @param activity    Game Activity Instance
     * @param productInfo 支付请求信息
     * @param callback    支付结果回调
     */
    public abstract void pay(Activity activity, ProductInfo productInfo, PayCallback callback);


    /**
     * 渠道应用市场的包名
     *
     * @return
     */
    public abstract String marketPackageName();


}
