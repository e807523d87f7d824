/*
 * Binds FavoriteSongFragment's views by id and sends taps on the play-all and batch views to its
 * click methods; unbind undoes both. The two clicked views are kept in fields because unbind needs
 * them to remove their listeners. The batch view has no field on the fragment, since only its
 * click is bound.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class FavoriteSongFragment_ViewBinding implements Unbinder {
  public FavoriteSongFragment target;

  public View playAllView;
  public View batchView;

  @UiThread
  public FavoriteSongFragment_ViewBinding(final FavoriteSongFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click binding, and the message names both uses.
    target.tvPlayAll = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_play_all, "field 'tvPlayAll' and method 'playAllClick'"), R.id.tv_play_all, "field 'tvPlayAll'", TextView.class);
    playAllView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has
    // finished with the first, so a double tap does not start play-all twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.playAllClick(source);
      }
    });
    batchView = Utils.findRequiredView(source, R.id.tv_batch, "method 'batchlClick'");
    batchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.batchlClick(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteSongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvPlayAll = null;

    // Listeners are removed before the references are dropped, so later taps no longer reach the
    // fragment.
    playAllView.setOnClickListener(null);
    playAllView = null;
    batchView.setOnClickListener(null);
    batchView = null;
  }
}
