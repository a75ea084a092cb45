// Part of the Duoku stand-in (see com.duoku.platform.single.DKPlatform): gets the SDK's answers as JSON.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String paramString);
}
