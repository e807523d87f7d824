/*
 * Links the back view of a BaseBottomPopup to its backClick method, and unbind removes that link.
 * The constructor looks up the view by id and attaches a debounced click listener only if the view
 * exists. unbind clears the target and the listener, and it can be called only once.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.obvolia.haikuotiankong.R;

public class BaseBottomPopup_ViewBinding implements Unbinder {

  public BaseBottomPopup target;

  public View backView;

  @UiThread
  public BaseBottomPopup_ViewBinding(BaseBottomPopup target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.back);
    //noinspection ConstantConditions
    if (view != null) {
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClick();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // On a second call target is already null, so unbind throws instead of clearing the bindings
    // again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    if (backView != null) {
      backView.setOnClickListener(null);
      backView = null;
    }
  }
}
