/*
 * Adds ChoiceYearMonthPopup's own bindings on top of the base back binding. It fills the two wheel
 * fields and the confirm and cancel text fields. It links confirm to onConfirm, and both cancel
 * and parent_area to onCancel. All these views are required, so a layout missing one fails at
 * construction. unbind clears the popup's fields, removes the three listeners and ends with the
 * base unbind, and it throws if called twice.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;
import com.obvolia.haikuotiankong.R;

public class ChoiceYearMonthPopup_ViewBinding extends BaseBottomPopup_ViewBinding {

  public ChoiceYearMonthPopup target;

  public View confirmView;
  public View cancelView;
  public View parentAreaView;

  @UiThread
  public ChoiceYearMonthPopup_ViewBinding(ChoiceYearMonthPopup target, View source) {
    super(target, source);
    this.target = target;

    target.wheelViewLeft = Utils.findRequiredViewAsType(source, R.id.wheelViewLeft, "field 'wheelViewLeft'", WheelView.class);
    target.wheelViewRight = Utils.findRequiredViewAsType(source, R.id.wheelViewRight, "field 'wheelViewRight'", WheelView.class);
    View view;
    // One lookup serves both the tvConfirm field and the onConfirm handler, and castView checks
    // the type.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirm'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener drops a click that comes right after one it just handled, so a
    // fast double tap does not run onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // parent_area has no field on the popup, so only this binding keeps the view, to remove its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.parent_area, "method 'onCancel'");
    parentAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceYearMonthPopup target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The popup is cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.wheelViewLeft = null;
    target.wheelViewRight = null;
    target.tvConfirm = null;
    target.tvCancel = null;

    // The listeners are removed so these views can no longer call into the popup after unbind.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    parentAreaView.setOnClickListener(null);
    parentAreaView = null;

    // The base unbind runs last and clears the back view's listener and its own target.
    super.unbind();
  }
}
