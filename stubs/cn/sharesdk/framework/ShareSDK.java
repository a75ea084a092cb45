// A plain stand-in for ShareSDK (cn.sharesdk, served by no registry), written from the project's
// callers: it offers a fixed set of share platforms (see Platform). Nothing is sent anywhere.
package cn.sharesdk.framework;

public class ShareSDK {
    private static final Platform[] PLATFORMS = {
            new Platform("Wechat"), new Platform("WechatMoments"), new Platform("QQ"), new Platform("SinaWeibo")};

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }
}
