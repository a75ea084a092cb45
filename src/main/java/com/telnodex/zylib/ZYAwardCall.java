package com.telnodex.zylib;

import java.util.ArrayList;

public interface ZYAwardCall {

    /**
     * 广告列表奖励回调
     * @param listData 广告列表数据
     */
    void awardCall(ArrayList<ZYAwardInfo> listData);
}
