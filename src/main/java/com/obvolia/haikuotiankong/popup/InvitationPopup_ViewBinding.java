/*
 * Attaches an InvitationPopup to its layout. The code text, the copy and invite text views and the
 * QR image go into the popup's fields. Copy, invite and back clicks are forwarded to copyClick,
 * inviteClick and backClick through debouncing listeners. unbind clears the fields and detaches
 * every listener before deferring to the base binding, and calling it twice throws.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class InvitationPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public InvitationPopup target;

  public View copyView;

  public View inviteView;

  public View backView;

  @UiThread
  public InvitationPopup_ViewBinding(InvitationPopup target, View source) {
    super(target, source);

    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    // Copy and invite each need both a field and a listener, so each view is found once, cast into
    // the field, and kept here for unbind.
    copyView = Utils.findRequiredView(source, R.id.tvCopy, "field 'tvCopy' and method 'copyClick'");
    target.tvCopy = Utils.castView(copyView, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    copyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copyClick();
      }
    });
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.ivCode, "field 'ivCode'", ImageView.class);
    inviteView = Utils.findRequiredView(source, R.id.tvInvite, "field 'tvInvite' and method 'inviteClick'");
    target.tvInvite = Utils.castView(inviteView, R.id.tvInvite, "field 'tvInvite'", TextView.class);
    inviteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inviteClick();
      }
    });
    // The back row has only a click handler, so no popup field refers to it.
    backView = Utils.findRequiredView(source, R.id.backRl, "method 'backClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvCopy = null;
    target.ivCode = null;
    target.tvInvite = null;

    // Each listener is removed before its reference is dropped, so a view that outlives the
    // binding cannot call back into the popup.
    copyView.setOnClickListener(null);
    copyView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
