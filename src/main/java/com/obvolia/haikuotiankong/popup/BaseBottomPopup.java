package com.obvolia.haikuotiankong.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.obvolia.haikuotiankong.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.CommonUtils;

import m.a.a.c_2;
import m.a.a.l_2;

/**
 * Subclasses inherit event registration on show, unregistration on dismiss, and the optional back
 * button.
 */
public abstract class BaseBottomPopup extends BottomPopupView {

  public c_2 eventBus;

  public BaseBottomPopup(@NonNull Context context) {
    super(context);
  }

  @Override
  public void n() {
    super.n();
    // register for events and bind the popup's views
    eventBus = c_2.d();
    eventBus.d(this);
    ButterKnife.bind(this, getPopupImplView());
  }

  @Override
  public void o() {
    super.o();
    // Unregister only when registered, so a dismiss without a matching registration does not reach
    // unregister.
    if (eventBus.a(this)) {
      eventBus.e(this);
    }
  }

  @l_2
  public void onEvent(String msg) {
    CommonUtils.showToast(msg + " " + toString());
  }

  /**
   * Optional lets layouts without a back view bind without failing.
   */
  @OnClick(R.id.back)
  @Optional
  public void backClick() {
    d();
  }
}
