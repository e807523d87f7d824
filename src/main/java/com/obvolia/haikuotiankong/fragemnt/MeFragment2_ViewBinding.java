/*
 * Connects MeFragment2's annotated view fields and click handlers to the views of an inflated
 * layout. The constructor looks up each view by id, checks its type and assigns it to the
 * fragment; for clickable views it also installs a debounced listener that calls the matching
 * handler. References to the clickable views are kept here so that unbind can detach their
 * listeners after the fragment's own fields are cleared. unbind can succeed only once per binding.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.MeFragmentSwipeRefreshLayout;
import com.obvolia.haikuotiankong.widget.MeFragmentViewPager;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

public class MeFragment2_ViewBinding implements Unbinder {
  public MeFragment2 target;

  /**
   * Clickable views are held here so unbind can remove their listeners. ll_login, ll_favorite and
   * ll_local_download have no field on the fragment, so these are their only references.
   */
  public View avatarView;

  public View avatarCopyView;

  public View moreBtnView;

  public View scoresView;

  public View loginCopyView;

  public View loginView;

  public View favoriteView;

  public View downloadView;

  /**
   * Must run on the UI thread after the layout is inflated. A missing id or a view of the wrong
   * type throws, and the quoted description names the field or method in the message.
   */
  @UiThread
  public MeFragment2_ViewBinding(MeFragment2 target, View source) {
    this.target = target;

    View view;
    // Both avatar views route to headImgClick, and both login blocks later route to loginClick, so
    // the header and its collapsed copy behave the same.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'headImgClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores a tap that arrives too soon after the one before, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headImgClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_avatar_copy, "field 'ivAvatarCopy' and method 'headImgClick'");
    target.ivAvatarCopy = Utils.castView(view, R.id.iv_avatar_copy, "field 'ivAvatarCopy'", ImageView.class);
    avatarCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headImgClick(p0);
      }
    });
    target.tvNameCopy = Utils.findRequiredViewAsType(source, R.id.tv_name_copy, "field 'tvNameCopy'", TextView.class);
    target.tvScores = Utils.findRequiredViewAsType(source, R.id.tv_scores, "field 'tvScores'", TextView.class);
    target.tvMyLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_my_like_num, "field 'tvMyLikeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_more_btn, "field 'ivMoreBtn' and method 'tabMoreBtnClick'");
    target.ivMoreBtn = Utils.castView(view, R.id.iv_more_btn, "field 'ivMoreBtn'", ImageView.class);
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tabMoreBtnClick and scoresClick take no view argument, so the clicked view is not passed
        // on.
        target.tabMoreBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scores, "field 'llScores' and method 'scoresClick'");
    target.llScores = Utils.castView(view, R.id.ll_scores, "field 'llScores'", LinearLayout.class);
    scoresView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scoresClick();
      }
    });
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appbarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collasingTollbarLayout = Utils.findRequiredViewAsType(source, R.id.collasing_tollbar_layout, "field 'collasingTollbarLayout'", CollapsingToolbarLayout.class);
    target.consBigBlock = Utils.findRequiredViewAsType(source, R.id.cons_big_block, "field 'consBigBlock'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login_copy, "field 'llLoginCopy' and method 'loginClick'");
    target.llLoginCopy = Utils.castView(view, R.id.ll_login_copy, "field 'llLoginCopy'", LinearLayout.class);
    loginCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MeFragmentViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", MeFragmentSwipeRefreshLayout.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'loginClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorite, "method 'favoriteClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_local_download, "method 'localDownloadClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localDownloadClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment2 target = this.target;
    // A second unbind finds target null and throws, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, then the fragment's view fields. Fragment code that touches those
    // fields after this sees null.
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.ivAvatarCopy = null;
    target.tvNameCopy = null;
    target.tvScores = null;
    target.tvMyLikeNum = null;
    target.ivMoreBtn = null;
    target.llScores = null;
    target.appbarLayout = null;
    target.toolbar = null;
    target.collasingTollbarLayout = null;
    target.consBigBlock = null;
    target.llLoginCopy = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.slidingTabs = null;

    // Listeners are removed through the held references because the fragment's fields were just
    // nulled, and three of these views never had a field.
    avatarView.setOnClickListener(null);
    avatarView = null;
    avatarCopyView.setOnClickListener(null);
    avatarCopyView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    scoresView.setOnClickListener(null);
    scoresView = null;
    loginCopyView.setOnClickListener(null);
    loginCopyView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
