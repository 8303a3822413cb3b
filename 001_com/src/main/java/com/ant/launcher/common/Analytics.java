/*
 * Thin static wrappers that send Umeng analytics events and self-reported errors, always passing
 * the LauncherApp instance as the context.
 */
package com.ant.launcher.common;

import com.ant.launcher.LauncherApp;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(LauncherApp.getInstance(), eventId);
    }

    public static void onEventWithType(String eventId, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        // Each typed event is sent as one occurrence under its type.
        map.put("quantity", "1");
        MobclickAgent.onEvent(LauncherApp.getInstance(), eventId, map);
    }

    public static void reportError(String errorInfo) {
        MobclickAgent.reportError(LauncherApp.getInstance(), "[Self report] " + errorInfo);
    }
}
