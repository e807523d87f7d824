/*
 * Stand-in for XPopup's XPopupCallback (library not served; the no-argument callbacks of
 * XPopup 1.8.x-2.0.x).
 */
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** After the popup's onCreate, once. */
    void onCreated();

    /** Each time, just before the popup is shown. */
    void beforeShow();

    /** Each time, once the popup is on screen. */
    void onShow();

    /** Each time, once the popup is gone. */
    void onDismiss();
}
