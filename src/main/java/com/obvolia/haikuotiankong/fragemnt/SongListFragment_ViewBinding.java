/*
 * Looks up the list, title, toolbar image and toolbar by id and stores them in the fragment's
 * fields. It also routes clicks on back_view to backClick through a debouncing listener. unbind
 * nulls the four fields, removes the click listener and throws if called a second time.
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

public class SongListFragment_ViewBinding implements Unbinder {
  public SongListFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  public View backView;

  @UiThread
  public SongListFragment_ViewBinding(final SongListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivToolbar = Utils.findRequiredViewAsType(source, R.id.iv_toolbar, "field 'ivToolbar'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", FrameLayout.class);
    // The quoted text names the method this view serves and appears in the exception if back_view
    // is missing.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'backClick'");
    backView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so backClick does not run twice for a double tap.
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
    SongListFragment target = this.target;
    // target is nulled first, so a repeated unbind throws instead of touching backView, which
    // would then be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.ivToolbar = null;
    target.toolbar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
