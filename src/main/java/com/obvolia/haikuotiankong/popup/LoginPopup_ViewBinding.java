/*
 * Hooks LoginPopup's three clickable views, backRl, wxLoginTv and noLoginTv, to backClick,
 * wxLoginClick and noLoginClick through debouncing listeners. No popup fields are filled because
 * the popup declares no bound views. unbind detaches all three listeners, drops the references and
 * then unbinds the base, and it throws if called again.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class LoginPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public LoginPopup target;

  public View backView;

  public View wxLoginView;

  public View noLoginView;

  @UiThread
  public LoginPopup_ViewBinding(LoginPopup target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the id is missing from the layout, so a missing button fails when
    // the binding is built, not later on click.
    backView = Utils.findRequiredView(source, R.id.backRl, "method 'backClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick(v);
      }
    });
    wxLoginView = Utils.findRequiredView(source, R.id.wxLoginTv, "method 'wxLoginClick'");
    wxLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wxLoginClick(v);
      }
    });
    noLoginView = Utils.findRequiredView(source, R.id.noLoginTv, "method 'noLoginClick'");
    noLoginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noLoginClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginPopup target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    backView.setOnClickListener(null);
    backView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    noLoginView.setOnClickListener(null);
    noLoginView = null;

    super.unbind();
  }
}
