/*
 * Attaches a PlaylistPopup to its layout. The song list, poster, name and count text views and the
 * play-mode button go into the popup's fields, and the button's clicks reach playWayClick through
 * a debouncing listener. unbind clears all five fields, detaches the listener and then unbinds the
 * base; a second call throws.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class PlaylistPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public PlaylistPopup target;

  public View playWayView;

  @UiThread
  public PlaylistPopup_ViewBinding(PlaylistPopup target, View source) {
    super(target, source);

    this.target = target;

    target.rcSongList = Utils.findRequiredViewAsType(source, R.id.rcSongList, "field 'rcSongList'", RecyclerView.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPlaylist = Utils.findRequiredViewAsType(source, R.id.tvPlaylist, "field 'tvPlaylist'", TextView.class);
    // ibPlayWay needs both a field and a click handler, so the view is found once, cast into the
    // field, and kept for unbind.
    playWayView = Utils.findRequiredView(source, R.id.ibPlayWay, "field 'ibPlayWay' and method 'playWayClick'");
    target.ibPlayWay = Utils.castView(playWayView, R.id.ibPlayWay, "field 'ibPlayWay'", ImageButton.class);
    playWayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playWayClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcSongList = null;
    target.ivPoster = null;
    target.tvName = null;
    target.tvPlaylist = null;
    target.ibPlayWay = null;

    // Detaching here means a late tap cannot reach a popup whose fields are already null.
    playWayView.setOnClickListener(null);
    playWayView = null;

    super.unbind();
  }
}
