// Part of the ShareSDK stand-in (see cn.sharesdk.framework.ShareSDK): a share platform. A share
// reaches no one and reports no result by itself: it waits until a test's own call to
// finishPendingShare says how it ended.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private static Platform pending;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShare = params;
        pending = this;
    }

    /** The share that waits for its result, or null. */
    public static ShareParams pendingShare() {
        return pending == null ? null : pending.lastShare;
    }

    /** Ends the waiting share, as completed or failed, and tells its listener. */
    public static void finishPendingShare(boolean completed) {
        Platform p = pending;
        pending = null;
        if (p == null || p.listener == null) return;
        if (completed) p.listener.onComplete(p, ACTION_SHARE, new HashMap<>());
        else p.listener.onError(p, ACTION_SHARE, new Exception("share failed"));
    }

    public static class ShareParams {
        private String text, imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
