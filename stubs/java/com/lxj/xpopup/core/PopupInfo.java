/*
 * Stand-in for XPopup's PopupInfo (library not served): the options XPopup.Builder collects for
 * one popup.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean hasShadowBg = true;
    public Boolean isMoveUpToKeyboard = true;
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public XPopupCallback xPopupCallback;
}
