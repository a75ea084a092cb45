// Part of the DiscreteScrollView stand-in: the point an item is scaled about.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class Pivot {
    public enum X {
        /**
         * Only CENTER in both enums here; the library also offers LEFT, RIGHT, TOP and BOTTOM.
         */
        CENTER;

        void setOn(View item) {
            item.setPivotX(item.getWidth() / 2f);
        }
    }

    public enum Y {
        CENTER;

        void setOn(View item) {
            item.setPivotY(item.getHeight() / 2f);
        }
    }
}
