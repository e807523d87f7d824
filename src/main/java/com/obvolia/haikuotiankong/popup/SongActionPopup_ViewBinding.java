/*
 * Attaches a SongActionPopup to its layout, filling seven popup fields and sending four clicks to
 * favoriteClick, deleteClick, commentClick and addToSongForm through debouncing listeners.
 * tvFavorite and tvDelete are both fields and click targets. tvComment and tvAddToSongForm are
 * click targets only, and the other five views are fields only. unbind reverses all of this and
 * then unbinds the base; a second call throws.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SongActionPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public SongActionPopup target;

  public View favoriteView;

  public View deleteView;

  public View commentView;

  public View addToSongFormView;

  @UiThread
  public SongActionPopup_ViewBinding(SongActionPopup target, View source) {
    super(target, source);

    this.target = target;

    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    // Found once, cast into the popup's field, and kept here so that unbind can remove its
    // listener.
    favoriteView = Utils.findRequiredView(source, R.id.tvFavorite, "field 'tvFavorite' and method 'favoriteClick'");
    target.tvFavorite = Utils.castView(favoriteView, R.id.tvFavorite, "field 'tvFavorite'", TextView.class);
    // DebouncingOnClickListener ignores clicks until the current one has been handled, so a quick
    // double tap calls favoriteClick once.
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favoriteClick();
      }
    });
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tvSinger, "field 'tvSinger'", TextView.class);
    deleteView = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'deleteClick'");
    target.tvDelete = Utils.castView(deleteView, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteClick();
      }
    });
    // No popup field holds tvComment, so this reference is the only way unbind can detach its
    // listener.
    commentView = Utils.findRequiredView(source, R.id.tvComment, "method 'commentClick'");
    commentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commentClick();
      }
    });
    addToSongFormView = Utils.findRequiredView(source, R.id.tvAddToSongForm, "method 'addToSongForm'");
    addToSongFormView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToSongForm();
      }
    });
  }

  @Override
  public void unbind() {
    SongActionPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields set in the constructor are cleared; the comment and add-to-form views never had
    // popup fields.
    target.tvDownload = null;
    target.tvShare = null;
    target.tvFavorite = null;
    target.ivPoster = null;
    target.tvName = null;
    target.tvSinger = null;
    target.tvDelete = null;

    // Listeners are removed before the references go, so no surviving view keeps a path back to
    // the popup.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    addToSongFormView.setOnClickListener(null);
    addToSongFormView = null;

    super.unbind();
  }
}
