/*
 * Binds OratationActivity's container, blur view and divider from the source view, and sends
 * container clicks to containerClick. unbind clears them once and throws if it is called again.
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

public class OratationActivity_ViewBinding implements Unbinder {
  public OratationActivity target;

  public View containerView;

  @UiThread
  public OratationActivity_ViewBinding(final OratationActivity target, View source) {
    this.target = target;

    View view;
    // The container is both a field and a click target. It is looked up once and cast to
    // FrameLayout, and the raw view is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.flContainer, "field 'flContainer' and method 'containerClick'");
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
    OratationActivity target = this.target;
    // A null target means unbind has already run, so the bindings cannot be cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.realtimeBlurView = null;
    target.vDivider = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
