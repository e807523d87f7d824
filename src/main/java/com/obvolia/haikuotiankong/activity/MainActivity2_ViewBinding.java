/*
 * Binds MainActivity2's views. The constructor looks up five required views into the activity's
 * fields and attaches debounced click listeners that call aboutClick and logoutClick. The about
 * and logout views are kept so unbind can detach those listeners. unbind nulls every bound field
 * and works once only, because it clears target first.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvolia.haikuotiankong.R;

public class MainActivity2_ViewBinding implements Unbinder {
  public MainActivity2 target;

  public View viewAbout;

  public View viewLogout;

  @UiThread
  public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or has the wrong type, with the quoted
    // description naming the field.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", BottomNavigationView.class);
    target.flStartup = Utils.findRequiredViewAsType(source, R.id.fl_startup, "field 'flStartup'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.llMenu, "field 'llMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvAbout, "method 'aboutClick'");
    viewAbout = view;
    // DebouncingOnClickListener passes taps to doClick, and rapid repeat taps are dropped rather
    // than calling the handler again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLogout, "method 'logoutClick'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logoutClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity2 target = this.target;
    // A second unbind sees the cleared target and throws rather than touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.navView = null;
    target.flStartup = null;
    target.drawerLayout = null;
    target.llMenu = null;

    // The listeners are removed so the about and logout views stop calling into the released
    // activity.
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
  }
}
