/*
 * Connects an IntroShowPopup to its inflated layout. The constructor looks up the big image and
 * two text views into the popup's fields and routes close-button clicks to doClose. unbind undoes
 * each step and then hands off to the base binding. Build one binding per popup view, and call
 * unbind only once.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class IntroShowPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public IntroShowPopup target;

  public View closeView;

  @UiThread
  public IntroShowPopup_ViewBinding(IntroShowPopup target, View source) {
    super(target, source);

    this.target = target;

    target.ivBigImg = Utils.findRequiredViewAsType(source, R.id.ivBigImg, "field 'ivBigImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tvIntro, "field 'tvIntro'", TextView.class);
    // Only the click listener needs the close button, so it is kept in a field of this binding
    // rather than on the popup, for unbind to detach.
    closeView = Utils.findRequiredView(source, R.id.btnClose, "method 'doClose'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClose();
      }
    });
  }

  @Override
  public void unbind() {
    IntroShowPopup target = this.target;
    // target doubles as the bound flag, so a second unbind throws here instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBigImg = null;
    target.tvName = null;
    target.tvIntro = null;

    closeView.setOnClickListener(null);
    closeView = null;

    super.unbind();
  }
}
