/*
 * Stand-in for XPopup's SimpleCallback (library not served): an XPopupCallback whose methods do
 * nothing, to override only those needed.
 */
package com.lxj.xpopup.interfaces;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onCreated() {
    }

    @Override
    public void beforeShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }
}
