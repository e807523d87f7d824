/*
 * Drives the user page: a drawer menu sized to two thirds of the screen, a login header, a score
 * display, and menu entries that open other screens. After the activity is created, it fills the
 * header from App.user, requests the score and may lay a one-time guide over the content. Entries
 * that need a signed-in user check App.user, and when it is null they post a LoginRequiredEvent on
 * eventBus instead of navigating. The header is also refreshed through the UserEvent subscriber,
 * and the score is reloaded whenever a ReloadScoresEvent arrives.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.ChangeThemeEvent;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import app.event.LoginRequiredEvent;
import app.event.ReloadScoresEvent;
import app.event.UserEvent;
import app.event.UserStatusEvent;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的首页
 */
public class MeFragment extends BaseFragment {
    /**
     * Holds the FIRST_LAUNCH_ME value as read in showFirstLaunchGuide.
     */
    public boolean isFirstLaunch;
    @BindView(R.id.dl_container)
    public DrawerLayout drawerLayout;
    @BindView(R.id.ll_menu)
    public LinearLayout llMenu;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.fl_container)
    public ViewGroup flContainer;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_scores)
    public TextView tvScores;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params = llMenu.getLayoutParams();
        // The width comes from the real display metrics: on a screen 1080 pixels wide, 1080 *
        // 0.6666 = 719.928, which the int cast truncates to 719.
        params.width = (int) (metrics.widthPixels * 0.6666f);
        llMenu.setLayoutParams(params);

        // Every callback is empty, so attaching this listener adds no drawer behaviour.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Calls the subscriber directly with the current user so the header is filled even before
        // any UserEvent arrives.
        initUser(new UserEvent(App.user));
        loadScores();
        showFirstLaunchGuide();
    }

    @Subscribe
    public void onEvent(ReloadScoresEvent event) {
        loadScores();
    }

    public final void loadScores() {
        // With no signed-in user, no request is made and tvScores keeps its previous text.
        if (App.user == null) return;
        RetrofitHttp.getService(ScoresApi.class).getUserScore()
                .enqueue(new BaseCallback<Map>() {
                    @Override
                    public void onSuccess(Map obj) {
                        if (obj == null)
                            return;
                        // The code expects totalScore in the untyped Map as a Double; intValue
                        // drops the fraction, so 12.0 is shown as 12.
                        int scores = ((Double) obj.get("totalScore")).intValue();
                        tvScores.setText(scores + "");
                    }
                });
    }

    /**
     * Runs on the main thread because it writes to views. A null user shows the login prompt text
     * and the app logo in place of an avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEvent event) {
        User user = event.user;
        if (user == null) {
            tvName.setText("点击微信登录");
            Glide.with(this).load(R.drawable.ic_logo).circleCrop().into(ivAvatar);
        } else {
            tvName.setText(user.nickname);
            Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatar);
        }
    }

    @OnClick(R.id.tv_about)
    public void aboutClick(View view) {
        AboutFragment.start(getContext());
    }

    @OnClick(R.id.tv_local_download)
    public void localDownloadClick(View view) {
        LocalDownloadFragment.start(getContext());
    }

    @OnClick(R.id.tv_login)
    public void loginClick(View view) {
        // Only a signed-out user starts login; tapping the header while signed in does nothing.
        if (App.user != null) return;
        eventBus.post(new LoginRequiredEvent(getContext()));
    }

    @OnClick(R.id.tv_scores_change)
    public void scoresClick() {
        // Same gate as the other entries: a signed-out user is sent to login instead of opening
        // the scores screen.
        if (App.user == null) {
            eventBus.post(new LoginRequiredEvent(getContext()));
            return;
        }
        PlayerBarActivity.startWithoutHistory(getContext(), ScoresFragment.class, null);
    }

    @OnClick(R.id.tv_profile)
    public void profileClick(View view) {
        if (App.user == null) {
            eventBus.post(new LoginRequiredEvent(getContext()));
            return;
        }
        PlayerBarActivity.startWithoutHistory(getContext(), ProfileFragment.class, null);
    }

    @OnClick(R.id.tv_favorite)
    public void favoriteClick(View view) {
        if (App.user == null) {
            eventBus.post(new LoginRequiredEvent(getContext()));
            return;
        }
        FavoriteWrapFragment.start(getContext());
    }

    @OnClick(R.id.tv_logout)
    public void logoutClick(View view) {
        // With nobody signed in, only the signed-out message is shown and no confirmation dialog
        // opens.
        if (App.user == null) {
            ToastUtils.showLong("已退出登录");
            return;
        }
        new AlertDialog.Builder(view.getContext())
                .setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The stored user is cleared before UserStatusEvent(false) goes out, so
                    // handlers of that event already see App.user in its signed-out state.
                    App.saveUser(null);
                    ToastUtils.showLong("已退出登录");
                    eventBus.post(new UserStatusEvent(false));
                })
                .show();
    }

    public void changeThemeClick(View v){
        View view = getLayoutInflater().inflate(R.layout.layout_bs_theme, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        // setContentView must come first, because only then does the view have a parent whose
        // background can be made transparent.
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundResource(R.color.transparent);
        dialog.show();
        // Each theme button stores its theme name under APP_THEME, closes the sheet and
        // sends a ChangeThemeEvent; cancel only closes the sheet.
        view.findViewById(R.id.theme_dark).setOnClickListener(v1 -> {
            SPStaticUtils.put("APP_THEME", "AppThemeDark");
            dialog.dismiss();
            eventBus.post(new ChangeThemeEvent());
        });
        view.findViewById(R.id.theme_light).setOnClickListener(v1 -> {
            SPStaticUtils.put("APP_THEME", "AppThemeLight");
            dialog.dismiss();
            eventBus.post(new ChangeThemeEvent());
        });
        view.findViewById(R.id.theme_purple).setOnClickListener(v1 -> {
            SPStaticUtils.put("APP_THEME", "AppThemePurple");
            dialog.dismiss();
            eventBus.post(new ChangeThemeEvent());
        });
        view.findViewById(R.id.theme_cancel).setOnClickListener(v1->{
            dialog.dismiss();
        });
    }

    public void showFirstLaunchGuide() {
        // The guide is built only when the stored FIRST_LAUNCH_ME flag (default true) is true;
        // tapping the overlay later stores false under that key.
        isFirstLaunch = SPStaticUtils.getBoolean("FIRST_LAUNCH_ME", true);
        if (isFirstLaunch) {
            // Posted to flContainer so the overlay is added on a later pass of the UI thread
            // rather than while onActivityCreated is still running.
            flContainer.post(() -> {
                FrameLayout layout = new FrameLayout(getContext());
                ImageView view = new ImageView(getContext());
                // Sizes are multiples of App.scale. If App.scale is 3, the image is 672 by 540
                // pixels, 48 pixels from the left and the status bar height plus 120 pixels from
                // the top.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        224 * App.scale, 180 * App.scale);
                params.setMargins(16 * App.scale, BarUtils.getStatusBarHeight()
                        + 40 * App.scale, 0, 0);
                layout.addView(view, params);
                // This translucent black layer fills the container and catches taps, so the first
                // tap anywhere removes it and records the flag.
                layout.setBackgroundColor(0xaa000000);
                layout.setOnClickListener(v -> {
                    flContainer.removeView(layout);
                    SPStaticUtils.put("FIRST_LAUNCH_ME", false);
                });
                // The two -1 values are MATCH_PARENT for width and height, so the overlay covers
                // the whole container.
                flContainer.addView(layout, -1, -1);
                Glide.with(flContainer).load(R.drawable.guide_me).into(view);
            });
        }
    }

    @Override
    public String getSimpleClassName() {
        return "我的";
    }

}
