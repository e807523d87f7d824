/*
 * Butter Knife binding for SelfCreateSongListFragment. The constructor assigns the four required
 * views from the root view and hooks R.id.goBack to backClick through a DebouncingOnClickListener,
 * keeping that view so unbind can detach the listener. unbind nulls the fragment's view fields and
 * removes the listener; a second call throws IllegalStateException because target is already null.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SelfCreateSongListFragment_ViewBinding implements Unbinder {
  public SelfCreateSongListFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  public View backView;

  @UiThread
  public SelfCreateSongListFragment_ViewBinding(final SelfCreateSongListFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivToolbar = Utils.findRequiredViewAsType(source, R.id.iv_toolbar, "field 'ivToolbar'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.goBack, "method 'backClick'");
    backView = view;
    // The debouncing listener ignores rapid repeat clicks, so one quick double tap calls backClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfCreateSongListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.ivToolbar = null;
    target.toolbar = null;

    // Removing the listener drops its captured reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
