/*
 * Assigns the five views that PlaylistFragment declares with @BindView by looking up each id in
 * the source view and casting it to the field's type. unbind() nulls them all. Because there are
 * no click handlers, there are no listeners to detach.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class PlaylistFragment_ViewBinding implements Unbinder {
  public PlaylistFragment target;

  @UiThread
  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    this.target = target;

    target.rcSongList = Utils.findRequiredViewAsType(source, R.id.rc_song_list, "field 'rcSongList'", RecyclerView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_playlist, "field 'tvPlaylist'", TextView.class);
    target.ibPlayWay = Utils.findRequiredViewAsType(source, R.id.ib_playWay, "field 'ibPlayWay'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistFragment target = this.target;
    // The binding is single-use: once target is cleared, any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcSongList = null;
    target.ivPoster = null;
    target.tvName = null;
    target.tvPlaylist = null;
    target.ibPlayWay = null;
  }
}
