/*
 * ButterKnife binding for LockScreenActivity. The constructor looks up each view and stores it in
 * the activity's field. For the four clickable ones it also keeps the view and installs a
 * debouncing listener that calls the matching handler. unbind nulls the fields and removes those
 * listeners.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  public LockScreenActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners.
   */
  public View viewNext;

  public View viewPrev;

  public View viewPlay;

  public View viewFavorite;

  @UiThread
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_prev, "field 'ivPrev' and method 'prevClick'");
    target.ivPrev = Utils.castView(view, R.id.iv_prev, "field 'ivPrev'", ImageView.class);
    viewPrev = view;
    // The debouncing listener ignores a tap that follows another too quickly, so a fast double tap
    // triggers the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prevClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'nextClick'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'playClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playClick();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'tvSinger'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_favorite, "field 'ivFavorite' and method 'favoriteClick'");
    target.ivFavorite = Utils.castView(view, R.id.iv_favorite, "field 'ivFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, whose selected state favoriteClick uses as the favorite flag.
        target.favoriteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPoster = null;
    target.ivPrev = null;
    target.ivNext = null;
    target.ivPlay = null;
    target.tvName = null;
    target.tvSinger = null;
    target.ivFavorite = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
  }
}
