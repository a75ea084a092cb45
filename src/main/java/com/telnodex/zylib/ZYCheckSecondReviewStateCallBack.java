package com.telnodex.zylib;

public interface ZYCheckSecondReviewStateCallBack {
    void checkSecondReviewStateCallBack(boolean second_review);
}
