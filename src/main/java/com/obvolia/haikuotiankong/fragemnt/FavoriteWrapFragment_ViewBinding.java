/*
 * Looks up FavoriteWrapFragment's ViewPager, Toolbar and SlidingTabLayout by id when its view is
 * created, and clears those fields on unbind. Every lookup is required: a missing id or a wrong
 * type throws at bind time, naming the field, instead of leaving a null for onActivityCreated to
 * hit.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

public class FavoriteWrapFragment_ViewBinding implements Unbinder {
  public FavoriteWrapFragment target;

  @UiThread
  public FavoriteWrapFragment_ViewBinding(FavoriteWrapFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.slidingTabs, "field 'slidingTabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteWrapFragment target = this.target;
    // Stops a second unbind, which would otherwise run again on a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.slidingTabs = null;
  }
}
