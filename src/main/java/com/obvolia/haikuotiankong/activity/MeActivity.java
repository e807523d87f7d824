/*
 * Shows the account screen: the user's name and avatar, WeChat login, logout, theme choice, and
 * entry points to favorites, local downloads and the about page. The header is drawn from App.user
 * in onCreate and redrawn whenever a UserEvent reaches initUser. Favorites need a signed-in user,
 * while local downloads and about open as fragments through FragmentUtils.add. Picking a theme passes an
 * APP_THEME value to SPStaticUtils.put and emits a ChangeThemeEvent; the handler for that event pauses
 * playback and recreates the activity.
 */
package com.obvolia.haikuotiankong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.ChangeThemeEvent;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.AboutFragment;
import com.obvolia.haikuotiankong.fragemnt.FavoriteWrapFragment;
import com.obvolia.haikuotiankong.fragemnt.LocalDownloadFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import app.event.StringSignalEvent;
import app.event.UserEvent;
import app.player.SongPlayer;
import app.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class MeActivity extends BaseActivity {

    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.llChangeTheme)
    public LinearLayout llChangeTheme;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        BarUtils.addMarginTopEqualStatusBarHeight(ViewUtils.getContentView(this));

        // Fills the header from the current App.user at once, instead of waiting for a UserEvent
        // to arrive.
        initUser(new UserEvent(App.user));
        llChangeTheme = findViewById(R.id.llChangeTheme);
        BottomSheetBehavior.from(llChangeTheme);

    }

    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Returns early once a user exists. Otherwise it sends a WeChat SendAuth request with the
     * snsapi_userinfo scope, whose state is the package name followed by the current milliseconds;
     * for example, p and 123 give p123.
     */
    public void loginClick(View view) {
        if (App.user != null)
            return;
        String state = getPackageName() + System.currentTimeMillis();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        App.wxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEvent event) {
        User user = event.user;
        // A null user means logged out, so the login prompt and the default avatar are shown
        // instead.
        if (user == null) {
            tvName.setText("点击微信登录");
            Glide.with(this).load(R.drawable.ic_avatar).circleCrop().into(ivAvatar);
            return;
        }
        tvName.setText(user.nickname);
        Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatar);
    }

    @OnClick(R.id.flLoveSong)
    public void favoriteClick(View view) {
        // Without a user, only a prompt is toasted and nothing opens.
        if (App.user == null) {
            ToastUtils.showLong("请先登录");
            return;
        }
        FavoriteWrapFragment.start(this);
    }

    @OnClick(R.id.flLocalMusic)
    public void localDownloadClick(View view) {
        FragmentUtils.add(
                getSupportFragmentManager(),
                LocalDownloadFragment.newInstance(),
                R.id.me_fragment_container,
                true,
                R.anim.contract_enter,
                R.anim.contract_exit,
                R.anim.contract_enter,
                R.anim.contract_exit);
    }

    public void changeThemeClick(View view) {
        View inflate = getLayoutInflater().inflate(R.layout.include_change_theme, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(inflate);
        // The layout is inflated with no root, so it gets a parent only when setContentView places
        // it in the dialog. That is why the background can only be changed after that call.
        ((View) inflate.getParent()).setBackgroundResource(R.color.transparency);

        dialog.show();
        // Each option first passes its own APP_THEME value to SPStaticUtils.put, then emits the event whose
        // handler recreates the activity.
        inflate.findViewById(R.id.vDark).setOnClickListener(v -> {
            /** 深色模式*/
            SPStaticUtils.put("APP_THEME", "AppThemeDark");
            eventBus.post(new ChangeThemeEvent());
        });
        inflate.findViewById(R.id.vLight).setOnClickListener(v -> {
            /** 浅色模式*/
            SPStaticUtils.put("APP_THEME", "AppThemeLight");
            eventBus.post(new ChangeThemeEvent());
        });
        inflate.findViewById(R.id.vPurple).setOnClickListener(v -> {
            /** 紫色模式*/
            SPStaticUtils.put("APP_THEME", "AppThemePurple");
            eventBus.post(new ChangeThemeEvent());
        });
    }

    public void aboutClick(View view) {
        FragmentUtils.add(
                getSupportFragmentManager(),
                AboutFragment.newInstance(),
                R.id.me_fragment_container,
                true,
                R.anim.contract_enter,
                R.anim.contract_exit,
                R.anim.contract_enter,
                R.anim.contract_exit);
    }

    public void logoutClick(View view) {
        if (App.user == null) {
            ToastUtils.showLong("已退出登录");
            return;
        }
        new AlertDialog.Builder(view.getContext())
                .setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // App.saveUser(null) runs only on the positive button; the negative button has
                    // no listener and just closes the dialog.
                    App.saveUser(null);
                    ToastUtils.showLong("已退出登录");
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringSignalEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeThemeEvent event) {
        // Playback is paused before recreate() rebuilds the activity through onCreate.
        SongPlayer.getInstance().pause();
        recreate();
    }


}
