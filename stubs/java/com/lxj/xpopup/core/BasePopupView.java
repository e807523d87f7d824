/*
 * Stand-in for XPopup's BasePopupView (library not served): a full-screen layer added over the
 * activity's decor view by show(), with an optional shadow, removed again by dismiss(), a tap
 * outside the content or Back. Subclasses put their content in initPopupContent(); onCreate()
 * runs once before the first show, onDismiss() after each dismiss. The bottom padding follows
 * the part of the window hidden by the navigation bar, and by the keyboard when moveUpToKeyboard.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private boolean created;
    private boolean showing;
    private int shownBottomInset;
    private ViewGroup decorView;
    private final ViewTreeObserver.OnGlobalLayoutListener insetWatcher = this::applyBottomInset;

    public BasePopupView(@NonNull Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    /** Layout of the popup's own content, inflated by initPopupContent. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Upper bound for the content height in pixels; 0 means none. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Builds the popup's content once, before onCreate. */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** The view holding the popup's content. */
    public View getPopupContentView() {
        return getChildAt(0);
    }

    /** The view inflated from getImplLayoutId. */
    public View getPopupImplView() {
        return ((ViewGroup) getPopupContentView()).getChildAt(0);
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (callback != null) {
            callback.beforeShow();
        }
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? 0x7F000000 : Color.TRANSPARENT);
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        shownBottomInset = hiddenBottom();
        setPadding(0, 0, 0, shownBottomInset);
        decorView.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(insetWatcher);
        showing = true;
        requestFocus();
        if (callback != null) {
            post(() -> {
                if (showing) {
                    callback.onShow();
                }
            });
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(insetWatcher);
        decorView.removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    /** Pixels at the bottom of the decor view that the navigation bar or keyboard cover. */
    private int hiddenBottom() {
        if (decorView == null || decorView.getHeight() == 0) {
            return 0;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, decorView.getHeight() - visible.bottom);
    }

    private void applyBottomInset() {
        int bottom = Boolean.TRUE.equals(popupInfo.isMoveUpToKeyboard) ? hiddenBottom() : shownBottomInset;
        if (bottom != getPaddingBottom()) {
            setPadding(0, 0, 0, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches never reach the activity below; a tap outside the content dismisses.
        if (event.getAction() == MotionEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            View content = getPopupContentView();
            Rect rect = new Rect();
            if (content != null) {
                content.getGlobalVisibleRect(rect);
            }
            if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
