package com.telnodex.zylib;

import java.util.Map;

public interface ZYParamCall {

    /**
     * 成功回调
     * @param dict
     */
    void paramCallBack(Map<String,String> dict);

    /**
     * 失败回调
     * @param msg
     */
    void paramErrorCallback(String msg);
}
