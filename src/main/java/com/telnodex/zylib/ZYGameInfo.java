package com.telnodex.zylib;

/**
 * 广告显示信息
 */
public class ZYGameInfo {

    public String zyno = null;         // 游戏标识
    public String scheme = null;       // 游戏scheme
    public String packageName = null;  // 游戏包名
    public String url = null;          // 游戏地址
    public String version = null;      // 游戏版本
    public String button = null;       // 按钮1
    public String buttonFlash = null;  // 按钮2
    public String triButton = null;    // 按钮3
    public Integer buttonType = null;   // 按钮类型
    public String img = null;          // 图片地址
    public String listImg = null;      // 列表广告图片地址
    public String rewardId = null;     // 奖励货币类型id
    public String rewardName = null;   // 奖励货币类型名称
    public String rewardIcon = null;   // 奖励货币类型icon
    public Integer reward = null;   // 奖励货币数量
    public String pushdate = null;  // 广告投放时间
    public String defdate = null; // 默认广告
}
