package com.telnodex.colorelax.sharesdk.share;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * What the next share carries: a text and a picture, as a file and as a bitmap. One for the app,
 * filled before each share and read by ShareTypeManager.
 */
public class ResourcesManager {
    /**
     * One shared instance: a field not set before a share keeps the previous share's value.
     */
    private static ResourcesManager instance;

    private String text;
    private String imagePath;
    private Bitmap imageBmp;

    /**
     * synchronized, so two threads still get the same instance. The context is not kept.
     */
    public static synchronized ResourcesManager getInstace(Context context) {
        if (instance == null) instance = new ResourcesManager();
        return instance;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImageBmp() {
        return imageBmp;
    }

    public void setImageBmp(Bitmap imageBmp) {
        this.imageBmp = imageBmp;
    }
}
