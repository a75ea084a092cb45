package com.telnodex.zylib;

public interface ZYCheckIpAddressCallBack {
    void checkIpAddressCallBack(boolean check);
}
