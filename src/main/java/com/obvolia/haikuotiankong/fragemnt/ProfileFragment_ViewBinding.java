/*
 * Binds ProfileFragment's seven view fields by id. For the nickname, gender, signature and
 * bind-phone rows, the constructor fetches the view once, casts it into the field, saves it and
 * attaches a debounced listener that calls the matching handler. unbind() must run at most once:
 * it nulls the fragment's fields first, then detaches the listeners through the saved views,
 * because the fields are gone by then.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

/**
 * Binds ProfileFragment's views and the four click handlers; the clicked views are kept so
 * unbind() can detach them.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  public ProfileFragment target;

  public View viewNickname;

  public View viewGender;

  public View viewSignature;

  public View viewBindPhone;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // This one local is reused for all four clickable views. Each must be saved to its field
    // before the next lookup reassigns it.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The description string is used in the error raised when the id is missing, which is why it
    // names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'nicknameClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nicknameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'tvGender' and method 'genderClick'");
    target.tvGender = Utils.castView(view, R.id.tv_gender, "field 'tvGender'", TextView.class);
    viewGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.genderClick();
      }
    });
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_birth_date, "field 'tvBirthDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tvSignature' and method 'signatureClick'");
    target.tvSignature = Utils.castView(view, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    viewSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone' and method 'bindPhoneClick'");
    target.tvBindPhone = Utils.castView(view, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    viewBindPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindPhoneClick();
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // The second call fails here, since this.target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvNickname = null;
    target.tvGender = null;
    target.tvBirthDate = null;
    target.tvSignature = null;
    target.tvBindPhone = null;
    target.ivAvatar = null;

    // The saved views are used here because target's matching fields were nulled above.
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewGender.setOnClickListener(null);
    viewGender = null;
    viewSignature.setOnClickListener(null);
    viewSignature = null;
    viewBindPhone.setOnClickListener(null);
    viewBindPhone = null;
  }
}
