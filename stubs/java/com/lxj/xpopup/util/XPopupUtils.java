/*
 * Stand-in for XPopup's XPopupUtils (library not served): only getWindowHeight.
 */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    /** Height of the display in pixels. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
