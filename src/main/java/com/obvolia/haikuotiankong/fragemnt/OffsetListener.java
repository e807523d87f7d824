/*
 * Reacts to app bar scrolling on the profile screen. On each offset change it enables
 * pull-to-refresh only at full expansion and tints the toolbar by how far the header has
 * collapsed. It then fades the login copy in at full collapse, or out at 85% collapse or less. The
 * animating flag, shared with FadeInListener and FadeOutListener, stops a second fade from
 * starting until the running one ends.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

import com.google.android.material.appbar.AppBarLayout;
import com.obvolia.haikuotiankong.R;

public class OffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final MeFragment2 fragment;
    /**
     * Set when a fade starts; the fade listeners clear it when the fade ends.
     */
    public boolean animating;

    public OffsetListener(MeFragment2 fragment) {
        this.fragment = fragment;
        animating = false;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        fragment.swipeRefreshLayout.setCanScroll(verticalOffset == 0);
        // Fraction collapsed, from 0 to 1. For example, a 150 px toolbar, a 450 px collapsing
        // layout and an offset of -240 give 240 / 300 = 0.8.
        float collapsed = (float) Math.abs(verticalOffset) / Math.abs(fragment.toolbar.getHeight() - fragment.collasingTollbarLayout.getHeight());
        // The blend fraction is 1 - collapsed, so a fully expanded bar gets the transparent color
        // and a fully collapsed bar the black_overlay color.
        fragment.toolbar.setBackgroundColor(fragment.blendColor(1f - collapsed, fragment.getResources().getColor(R.color.black_overlay), Color.argb(0, 0, 0, 0)));
        int percent = (int) (collapsed * 100);
        Log.d("debugTest", "percentage = " + percent);
        // Between 86 and 99 percent neither branch fires, so the copy keeps its current state
        // while the bar moves slightly.
        if (fragment.llLoginCopy.getVisibility() != View.VISIBLE && !animating && percent == 100) {
            animating = true;
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(100);
            alphaAnimation.setRepeatMode(0);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            fragment.llLoginCopy.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new FadeInListener(this));
        } else if (fragment.llLoginCopy.getVisibility() != View.GONE && !animating && percent <= 85) {
            animating = true;
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(100);
            alphaAnimation.setRepeatMode(0);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new AccelerateInterpolator());
            fragment.llLoginCopy.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new FadeOutListener(this));
        }
    }
}
