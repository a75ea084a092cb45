package com.telnodex.zylib;

public interface ZYTokenCall {

    /**
     * 获取用户的token值
     * @param token
     */
    void getTokenCall(String token);
}
