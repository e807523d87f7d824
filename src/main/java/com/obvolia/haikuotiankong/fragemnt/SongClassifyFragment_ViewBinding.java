/*
 * Looks up the toolbar, title text, view pager and sliding tab strip in the fragment's inflated
 * view by id and stores them in the fragment's fields; unbind empties those fields again, and a
 * second unbind is refused.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

public class SongClassifyFragment_ViewBinding implements Unbinder {
  public SongClassifyFragment target;

  @UiThread
  public SongClassifyFragment_ViewBinding(SongClassifyFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if the id is missing or the
    // view has another type, so a layout lacking one of these views fails at bind time, not later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongClassifyFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.viewPager = null;
    target.slidingTabs = null;
  }
}
