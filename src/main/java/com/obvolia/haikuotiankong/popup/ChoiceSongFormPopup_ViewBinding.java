/*
 * Adds ChoiceSongFormPopup's own bindings on top of the base back binding. It fills the list and
 * close text fields and links three views to the popup's close, create-list and favourite
 * handlers. Each of these views is required, so a layout without one fails when the binding is
 * constructed. unbind nulls the popup's fields, removes the three listeners and then runs the base
 * unbind.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class ChoiceSongFormPopup_ViewBinding extends BaseBottomPopup_ViewBinding {

  public ChoiceSongFormPopup target;

  public View closeView;
  public View newSongFormView;
  public View myLikeView;

  @UiThread
  public ChoiceSongFormPopup_ViewBinding(ChoiceSongFormPopup target, View source) {
    // The base constructor runs first and binds the optional back view.
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // One lookup serves both the tvClose field and the doClose handler; castView then checks that
    // the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'doClose'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClose();
      }
    });
    // This view and cons_my_like have no field on the popup, so only the binding keeps them, for
    // removing their listeners later.
    view = Utils.findRequiredView(source, R.id.cons_new_create_song_form, "method 'doConsNewCreateSongForm'");
    newSongFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doConsNewCreateSongForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cons_my_like, "method 'doConsMyLike'");
    myLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doConsMyLike();
      }
    });
  }

  @Override
  public void unbind() {
    ChoiceSongFormPopup target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second call throws at the check above instead of
    // touching fields that were already nulled.
    this.target = null;

    target.recyclerView = null;
    target.tvClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
    newSongFormView.setOnClickListener(null);
    newSongFormView = null;
    myLikeView.setOnClickListener(null);
    myLikeView = null;

    // The base unbind runs last and clears its own target and back listener, with its own
    // once-only check.
    super.unbind();
  }
}
