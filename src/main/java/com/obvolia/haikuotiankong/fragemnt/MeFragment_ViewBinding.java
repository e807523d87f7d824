/*
 * Binds MeFragment's views and click handlers for ButterKnife. The constructor looks up six views
 * into the fragment's fields and wires seven clickable views to the fragment's click methods, and
 * unbind reverses both. The fragment field also serves as the bound/unbound flag, so unbind works
 * once per binding and only after the constructor has run.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind; a null value marks these bindings as
   * already released.
   */
  public MeFragment fragment;

  public View loginView;

  public View favoriteView;

  public View localDownloadView;

  public View logoutView;

  public View aboutView;

  public View profileView;

  public View scoresChangeView;

  /**
   * Each clickable view is also kept in a field of its own so unbind can detach its listener later.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment fragment, View source) {
    this.fragment = fragment;
    // findRequiredViewAsType throws IllegalStateException when source lacks the id or the view has
    // another type, and the quoted text names the field in that message, so a layout without these
    // ids fails at bind time.
    fragment.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    fragment.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    fragment.tvScores = Utils.findRequiredViewAsType(source, R.id.tv_scores, "field 'tvScores'", TextView.class);
    fragment.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", ViewGroup.class);
    fragment.drawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_container, "field 'drawerLayout'", DrawerLayout.class);
    fragment.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'loginClick'");
    loginView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run on the main thread, so a quick double tap calls loginClick once; each listener below
    // works the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.loginClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorite, "method 'favoriteClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.favoriteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_local_download, "method 'localDownloadClick'");
    localDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.localDownloadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'logoutClick'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.logoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'aboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.aboutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_profile, "method 'profileClick'");
    profileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.profileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scores_change, "method 'scoresClick'");
    scoresChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, scoresClick takes no argument, so the clicked view is not
        // passed on.
        fragment.scoresClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment fragment = this.fragment;
    // A second unbind reaches this check with fragment already null and throws instead of clearing
    // twice.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields so the check above catches any later call;
    // nulling the fields leaves the fragment holding no views.
    this.fragment = null;
    fragment.ivAvatar = null;
    fragment.tvName = null;
    fragment.tvScores = null;
    fragment.flContainer = null;
    fragment.drawerLayout = null;
    fragment.llMenu = null;
    // Each listener is removed before its field is dropped, so the view no longer reaches the
    // fragment through the anonymous listener.
    loginView.setOnClickListener(null);
    loginView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    localDownloadView.setOnClickListener(null);
    localDownloadView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    profileView.setOnClickListener(null);
    profileView = null;
    scoresChangeView.setOnClickListener(null);
    scoresChangeView = null;
  }
}
