/*
 * Base for bottom popups that listen on the default EventBus while open and bind their annotated
 * views and click handlers onto the popup's content view. onCreate registers and binds, and
 * onDismiss unregisters. Any String event posted on the bus while the popup is open is shown as a
 * toast, and a view with id back, if the layout has one, dismisses the popup.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.obvolia.haikuotiankong.R;
import com.lxj.xpopup.core.BottomPopupView;

import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseBottomPopup extends BottomPopupView {

  public EventBus eventBus;

  public BaseBottomPopup(@NonNull Context context) {
    super(context);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // register for events and bind the popup's views
    eventBus = EventBus.getDefault();
    eventBus.register(this);
    ButterKnife.bind(this, getPopupImplView());
  }

  @Override
  public void onDismiss() {
    super.onDismiss();
    // Checked first so that a second dismiss does not try to unregister an object that is no
    // longer registered.
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
  }

  @Subscribe
  public void onEvent(String msg) {
    CommonUtils.showToast(msg + " " + toString());
  }

  @OnClick(R.id.back)
  @Optional
  public void backClick() {
    dismiss();
  }
}
