/*
 * Wraps Umeng MobclickAgent for page, session and custom-event statistics. init turns off
 * automatic activity duration tracking, so pages are counted only through explicit onPageStart and
 * onPageEnd calls, alongside onResume and onPause for sessions. Custom events can carry a label or
 * a string map, and the enum pairs event IDs with readable names.
 */
package com.telnodex.colorelax.sharesdk.analytics

import android.content.Context

import com.umeng.analytics.MobclickAgent

object AnalyticsManager {
    fun init(context: Context) {
        // 关闭默认的Activity页面自动统计
        MobclickAgent.openActivityDurationTrack(false)
        // 普通统计场景类型
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }

    /**
     * 页面统计
     */
    fun onPageEnd(viewName: String) {
        // Should match an earlier onPageStart with the same viewName.
        MobclickAgent.onPageEnd(viewName)
    }

    fun onPageStart(viewName: String) {
        MobclickAgent.onPageStart(viewName)
    }

    fun onPause(context: Context) {
        MobclickAgent.onPause(context)
    }

    fun onResume(context: Context) {
        MobclickAgent.onResume(context)
    }

    /**
     * 自定义事件，自定义埋点
     */

    fun onEvent(context: Context, eventID: String) {
        // Sends the application context, so any activity or service context may be passed in.
        MobclickAgent.onEvent(context.applicationContext, eventID)
    }

    fun onEvent(context: Context, eventID: String, label: String) {
        MobclickAgent.onEvent(context.applicationContext, eventID, label)
    }

    fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        MobclickAgent.onEvent(context.applicationContext, eventID, map)
    }

    /**
     * eventID is the value to send to onEvent. Several IDs are Chinese text identical to
     * eventName, while others are English keys.
     */
    enum class AnalyticsEvent(val eventID: String, val eventName: String) {
        a("调色板", "调色板"),//点击调色板按钮
        b("编辑选项", "编辑选项"),
        c("filterTexture", "滤镜纹理选择"),
        d("filterEffect", "滤镜效果选择"),
        e("textureClick", "纹理选择统计"),
        f("gradientClick", "选点渐变色统计"),
        g("分享", "分享"),//点击分享按钮
        h("axialGradientClick", "横向渐变选择"),
        i("radialGradientClick", "径向渐变选择"),
        j("音效开关", "音效开关"),//点击音乐开关按钮
        k("帮助", "帮助"),//点击帮助
        l("滑动撤销", "滑动撤销"),
        m("评价", "评价"),//点击应用商店评分
        n("操作提醒", "操作提醒"),//点击操作提醒按钮
        o("画笔", "画笔"),//点击画笔按钮
        p("智能边界", "智能边界"),
        q("新增调色板", "新增调色板"),//点击调色板加号按钮
        r("涂色填充", "涂色填充"),//点击油漆桶按钮
        s("setingButton", "设置按钮"),//点击设置按钮
    }
}
