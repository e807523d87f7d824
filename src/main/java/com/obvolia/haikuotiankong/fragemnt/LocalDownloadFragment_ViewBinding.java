/*
 * Wires a LocalDownloadFragment to its inflated layout. The constructor looks up the recycler and
 * swipe-refresh views and attaches debounced click listeners that send the back, play-all and
 * batch buttons to the fragment's handlers, keeping each clicked view in a field. unbind must run
 * exactly once afterwards: it clears the fragment's view fields and detaches the listeners so the
 * views no longer refer to the fragment.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class LocalDownloadFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which relies on that to detect a second call.
   */
  public LocalDownloadFragment target;

  public View backView;

  public View playAllView;

  public View batchView;

  @UiThread
  public LocalDownloadFragment_ViewBinding(final LocalDownloadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type, so a mismatched layout is caught here at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
    // Kept in a field only so unbind can remove this listener later.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play_all, "method 'playAllClick'");
    playAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_batch, "method 'batchlClick'");
    batchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.batchlClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalDownloadFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    playAllView.setOnClickListener(null);
    playAllView = null;
    batchView.setOnClickListener(null);
    batchView = null;
  }
}
