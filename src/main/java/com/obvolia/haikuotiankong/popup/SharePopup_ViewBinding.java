/*
 * Fills SharePopup's four option fields when constructed. unbind nulls them and then unbinds the
 * base, with no listeners to detach, and a second call throws.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

/**
 * Binds the share popup's four text views; their clicks are set in SharePopup.onCreate, not here.
 */
public class SharePopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public SharePopup target;

  @UiThread
  public SharePopup_ViewBinding(SharePopup target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view is not a TextView, so layout mistakes
    // show up at bind time.
    target.tvShareWeixin = Utils.findRequiredViewAsType(source, R.id.tvShareWeixin, "field 'tvShareWeixin'", TextView.class);
    target.tvSharePengyouquan = Utils.findRequiredViewAsType(source, R.id.tvSharePengyouquan, "field 'tvSharePengyouquan'", TextView.class);
    target.tvShareShoucang = Utils.findRequiredViewAsType(source, R.id.tvShareShoucang, "field 'tvShareShoucang'", TextView.class);
    target.tvCancelShare = Utils.findRequiredViewAsType(source, R.id.tvCancelShare, "field 'tvCancelShare'", TextView.class);
  }

  @Override
  public void unbind() {
    SharePopup target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareWeixin = null;
    target.tvSharePengyouquan = null;
    target.tvShareShoucang = null;
    target.tvCancelShare = null;

    super.unbind();
  }
}
