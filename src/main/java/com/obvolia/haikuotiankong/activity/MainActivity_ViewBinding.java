/*
 * Attaches MainActivity's views and listeners. The constructor resolves the five bound views, and
 * a missing required id fails the lookup. unbind nulls those fields and the avatar's listeners. It
 * works once only, since it clears target first and throws when target is already null.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

/**
 * Binds MainActivity's views. The avatar is both a field and a debounced click target, and a long
 * press on it switches to the dark theme.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public View viewAvatar;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the ivAvatar field and the avatarClick method, so the description
    // names both for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'avatarClick'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.avatarClick(v);
      }
    });
    // Returning true consumes the long press, so the normal click does not also fire after it.
    view.setOnLongClickListener(v -> {
      target.avatarLongClick(v);
      return true;
    });
    // These remaining lookups only fill fields, and nothing else in this class refers back to
    // them.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.clContainer, "field 'constraintLayout'", ConstraintLayout.class);
    target.vStatusBarHeight = Utils.findRequiredView(source, R.id.vStatusBarHeight, "field 'vStatusBarHeight'");
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Throws on a repeated call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.vpMain = null;
    target.constraintLayout = null;
    target.vStatusBarHeight = null;
    target.slidingTabs = null;

    // Removing the listeners stops the avatar from calling into the unbound activity.
    viewAvatar.setOnClickListener(null);
    viewAvatar.setOnLongClickListener(null);
    viewAvatar = null;
  }
}
