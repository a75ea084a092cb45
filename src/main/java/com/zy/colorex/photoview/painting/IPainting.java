/*
 * Declares painting operations driven by pixel coordinates: one-shot fills and serial variants.
 * Each serial variant has an end call, and three of them also have a start call.
 */
package com.zy.colorex.photoview.painting;

public interface IPainting {
    void fillPureColor(int clickX, int clickY);

    void serialPureColor(int clickX, int clickY);

    void serialPureColorEnd();

    void serialPureColorStart(int clickX, int clickY);

    void fillGradual(int x, int y);

    void serialGradual(int x, int y);
    void serialGradualStart(int x, int y);

    void serialgradualEnd();

    void fillCircle(int clickX, int clickY);

    void fillTexture(int x, int y);

    void serialTexture(int x,int y);

    void serialTextureEnd();

    void serialLineStart(int x, int y);

    void serialLine(int x, int y);

    void serialLineEnd();
}
