/*
 * Binds PlayerBarActivity's container, blur view and divider from the source view, and routes
 * container clicks through a debouncing listener to containerClick.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mmin18.widget.RealtimeBlurView;
import com.obvolia.haikuotiankong.R;

public class PlayerBarActivity_ViewBinding implements Unbinder {
  public PlayerBarActivity target;

  public View containerView;

  @UiThread
  public PlayerBarActivity_ViewBinding(final PlayerBarActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer' and method 'containerClick'");
    // The container view found for the click binding is reused and cast to FrameLayout for the
    // field. It is also kept in containerView so unbind can detach its listener.
    target.flContainer = Utils.castView(view, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.containerClick();
      }
    });
    target.realtimeBlurView = Utils.findRequiredViewAsType(source, R.id.realtimeBlurView, "field 'realtimeBlurView'", RealtimeBlurView.class);
    target.vDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerBarActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.realtimeBlurView = null;
    target.vDivider = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
