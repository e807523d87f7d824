/*
 * Stand-in for Umeng analytics' MobclickAgent (the served com.umeng.sdk:common 1.5.3 jar has no
 * com.umeng.analytics; analytics 8.x with PageMode is not served). It reports nothing anywhere:
 * it only keeps the settings the app makes.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static boolean catchUncaughtExceptions = true;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }

    public static boolean isCatchUncaughtExceptions() {
        return catchUncaughtExceptions;
    }
}
