/*
 * Shows a bottom popup with a large image, a name and an intro taken from an IntroData holder,
 * plus a control that closes it. onCreate pads the top past the system bars, fills in the views,
 * and makes the mask behind the popup fully transparent.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvolia.haikuotiankong.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;

/**
 * 简介
 */
public class IntroShowPopup extends BaseBottomPopup {
    @BindView(R.id.ivBigImg)
    public ImageView ivBigImg;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvIntro)
    public TextView tvIntro;
    /**
     * Must be non-null by the time onCreate runs, since that method reads all three of its
     * fields.
     */
    public IntroData info;

    /**
     * Plain holder filled by the caller; imagePath goes to Glide, and the other two fields go
     * straight into text views.
     */
    public static class IntroData {
        public String name;
        public String imagePath;
        public String intro;
    }

    public IntroShowPopup(@NonNull Context context, IntroData info) {
        super(context);
        this.info = info;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_intro_show;
    }

    @OnClick(R.id.btnClose)
    public void doClose() {
        dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        int navBarHeight = 0;

        if (BarUtils.isNavBarVisible(ActivityUtils.getActivityByContext(getContext()))) {
            navBarHeight = BarUtils.getNavBarHeight();
        }

        // The top padding is the status bar height plus the nav bar height, counted only when the
        // nav bar is visible.
        bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight() + navBarHeight, 0, 0);

        Glide.with(ivBigImg).load(info.imagePath).into(ivBigImg);
        tvName.setText(info.name);
        tvIntro.setText(info.intro);
        getRootView();
        // An alpha of 0 makes the mask fully transparent, so it does not darken what lies behind
        // the popup.
        findViewById(R.id.mask).setBackgroundColor(Color.argb(0, 0, 0, 0));
    }
}
