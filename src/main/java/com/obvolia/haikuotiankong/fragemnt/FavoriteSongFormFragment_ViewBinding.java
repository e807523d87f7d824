/*
 * Binds FavoriteSongFormFragment's RecyclerView and SwipeRefreshLayout by id when its view is
 * created, and sets them to null on unbind; a lookup throws when an id is missing or the view has
 * another type.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class FavoriteSongFormFragment_ViewBinding implements Unbinder {
  public FavoriteSongFormFragment target;

  @UiThread
  public FavoriteSongFormFragment_ViewBinding(FavoriteSongFormFragment target, View source) {
    this.target = target;

    // The quoted text appears only in the exception message when a lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteSongFormFragment target = this.target;
    // Setting target to null first makes unbind single-use: a repeat call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
