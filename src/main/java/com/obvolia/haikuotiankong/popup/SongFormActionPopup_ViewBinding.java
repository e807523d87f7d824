/*
 * Attaches a SongFormActionPopup to its layout. The share text view, poster, name and intro go
 * into the popup's fields, and share and favorite clicks reach shareClick and favoriteClick
 * through debouncing listeners. unbind clears the four fields and both listeners, then unbinds the
 * base, and it throws if called twice.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SongFormActionPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public SongFormActionPopup target;

  public View shareView;

  public View favoriteView;

  @UiThread
  public SongFormActionPopup_ViewBinding(SongFormActionPopup target, View source) {
    super(target, source);

    this.target = target;

    // tvShare is both a field and a click target, so it is found once, cast into the field, and
    // kept for unbind.
    shareView = Utils.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'shareClick'");
    target.tvShare = Utils.castView(shareView, R.id.tvShare, "field 'tvShare'", TextView.class);
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareClick();
      }
    });
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.ivPoster, "field 'ivPoster'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    // tvFavorite has only a click handler, so nothing on the popup points to it.
    favoriteView = Utils.findRequiredView(source, R.id.tvFavorite, "method 'favoriteClick'");
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favoriteClick();
      }
    });
  }

  @Override
  public void unbind() {
    SongFormActionPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShare = null;
    target.ivPoster = null;
    target.tvName = null;
    target.tvIntro = null;

    // Listeners are removed before the references so that no view can call into the popup after
    // unbind.
    shareView.setOnClickListener(null);
    shareView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;

    super.unbind();
  }
}
