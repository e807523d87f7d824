/*
 * Bottom popup offering login through WXEntryActivity.login; back and the no-login option both
 * just dismiss it. It also closes itself when a UserStatusEvent reports that the user is logged
 * in.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;

import app.event.UserStatusEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPopup extends BaseBottomPopup {

    public LoginPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @OnClick(R.id.backRl)
    public void backClick(View view) {
        dismiss();
    }

    @OnClick(R.id.wxLoginTv)
    public void wxLoginClick(View view) {
        // Nothing here dismisses the popup; closing after a successful login is left to onEvent.
        WXEntryActivity.login();
    }

    @OnClick(R.id.noLoginTv)
    public void noLoginClick(View view) {
        // Same effect as backClick: the popup closes without a login attempt.
        dismiss();
    }

    /**
     * Dismisses itself on the main thread once a user status event reports the user as logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserStatusEvent event) {
        if (event.loggedIn) {
            dismiss();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_login;
    }

}
