/*
 * Connects MeActivity to its inflated layout. It fills the avatar, name and theme-container fields
 * from the source view, and routes clicks on the loved-song and local-music containers to
 * favoriteClick and localDownloadClick. unbind reverses every step and may run only once.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class MeActivity_ViewBinding implements Unbinder {
  public MeActivity target;

  public View favoriteView;

  public View localDownloadView;

  @UiThread
  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.llChangeTheme = Utils.findRequiredViewAsType(source, R.id.llChangeTheme, "field 'llChangeTheme'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flLoveSong, "method 'favoriteClick'");
    favoriteView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has already handled,
    // so a quick double tap opens at most one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flLocalMusic, "method 'localDownloadClick'");
    localDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localDownloadClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    // Removing the listeners means the views no longer hold the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.llChangeTheme = null;

    favoriteView.setOnClickListener(null);
    favoriteView = null;
    localDownloadView.setOnClickListener(null);
    localDownloadView = null;
  }
}
