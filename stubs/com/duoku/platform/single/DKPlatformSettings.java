// Part of the Duoku stand-in (see com.duoku.platform.single.DKPlatform): the SDK's modes.
package com.duoku.platform.single;

public class DKPlatformSettings {
    public enum SdkMode {SDK_BASIC, SDK_PAY}
}
