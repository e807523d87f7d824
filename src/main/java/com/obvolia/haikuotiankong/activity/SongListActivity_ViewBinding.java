/*
 * Connects SongListActivity to its inflated layout: the poster, name, intro, favorite count,
 * favorite button, song list and play-all fields, and clicks on the favorite button and the share
 * view routed to favoriteClick and shareClick. unbind reverses every step and may run only once.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SongListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared and makes a second unbind
   * throw.
   */
  public SongListActivity target;

  /**
   * Kept so unbind can detach the favorite button's click listener.
   */
  public View favoriteView;

  public View shareView;

  @UiThread
  public SongListActivity_ViewBinding(final SongListActivity target, View source) {
    this.target = target;

    // Reused for the two views that also receive click listeners.
    View view;
    // Each required lookup throws if the id is not found in source, naming the field in the
    // message.
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    target.tvLoveNum = Utils.findRequiredViewAsType(source, R.id.tvLoveNum, "field 'tvLoveNum'", TextView.class);
    // The favorite button is looked up once as a plain View, so the same instance gets both the
    // field cast and the listener.
    view = Utils.findRequiredView(source, R.id.bFavorite, "field 'bFavorite' and method 'favoriteClick'");
    target.bFavorite = Utils.castView(view, R.id.bFavorite, "field 'bFavorite'", Button.class);
    favoriteView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls favoriteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick(p0);
      }
    });
    target.rcSongList = Utils.findRequiredViewAsType(source, R.id.rcSongList, "field 'rcSongList'", RecyclerView.class);
    target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.tvPlaylist, "field 'tvPlaylist'", TextView.class);
    // ivShare has no field on the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'shareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target into a local before clearing the field, so the nulling below still reaches
    // the activity.
    SongListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPoster = null;
    target.tvName = null;
    target.tvIntro = null;
    target.tvLoveNum = null;
    target.bFavorite = null;
    target.rcSongList = null;
    target.tvPlaylist = null;

    // Removing the listeners means the views no longer hold callbacks into the activity.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
