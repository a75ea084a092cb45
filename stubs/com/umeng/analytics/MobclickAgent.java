// A plain stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), written from the
// project's callers. The registry's analytics 7.5.4 and 8.0.0 need Umeng's common SDK, whose classes
// the JVM refuses (no stack map frames, so Robolectric cannot load them), and 8.0.0 also lacks
// openActivityDurationTrack. Nothing is sent anywhere: events are kept in memory, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum EScenarioType {E_UM_NORMAL}

    private static final List<String> EVENTS = new ArrayList<>();

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    /**
     * This and the next three do nothing here; Umeng's record page and session times.
     */
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        EVENTS.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + "=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        EVENTS.add(eventId + "=" + map);
    }

    /** The events so far: the id, with "=" and the label or the map after it where one was given. */
    public static List<String> events() {
        return EVENTS;
    }
}
