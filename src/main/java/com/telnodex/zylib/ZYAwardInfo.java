package com.telnodex.zylib;

public class ZYAwardInfo {
    public Number rid = null;
    public String zyno = null;
    public String rewardId = null;     // 奖励货币类型id
    public String rewardName = null;   // 奖励货币类型名称
    public String rewardIcon = null;   // 奖励货币类型icon
    public Number reward = null;  // 奖励货币数量
}
