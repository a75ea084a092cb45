package com.telnodex.zylib;

public interface ZYIosRateCall {
    // 评论后的获得星星事件
    void rateGameCallBack();
}
