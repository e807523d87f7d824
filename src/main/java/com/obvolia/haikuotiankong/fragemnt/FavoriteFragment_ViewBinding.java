/*
 * Fills FavoriteFragment's two view fields from the inflated layout and clears them again on
 * unbind; a missing or wrongly typed view makes the constructor throw, naming the field in the
 * message.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class FavoriteFragment_ViewBinding implements Unbinder {
  public FavoriteFragment target;

  @UiThread
  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    this.target = target;

    target.lvSongForms = Utils.findRequiredViewAsType(source, R.id.lv_song_forms, "field 'lvSongForms'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the fragment from holding views it no longer shows.
    target.lvSongForms = null;
    target.swipeRefreshLayout = null;
  }
}
