/*
 * Connects a VideoFormFunPopup to its inflated layout. The base binding runs first; then each view
 * is looked up by id, cast to TextView and stored in the popup's fields. The three action views
 * get click listeners that call doCollect, doComment or doShare. Those views are also kept here,
 * so unbind can detach the listeners and clear every field it set before handing over to the base
 * unbind.
 */
package com.obvolia.haikuotiankong.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class VideoFormFunPopup_ViewBinding extends BaseBottomPopup_ViewBinding {
  public VideoFormFunPopup target;

  public View collectView;

  public View commentView;

  public View shareView;

  @UiThread
  public VideoFormFunPopup_ViewBinding(VideoFormFunPopup target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is missing from the
    // layout or the view is not a TextView.
    target.tvCollectCount = Utils.findRequiredViewAsType(source, R.id.tv_collect_count, "field 'tvCollectCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'doCollect'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    collectView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap runs the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'doComment'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'doShare'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doShare();
      }
    });
  }

  @Override
  public void unbind() {
    VideoFormFunPopup target = this.target;
    // A second unbind fails here, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCollectCount = null;
    target.tvCommentCount = null;
    target.tvCollect = null;
    target.tvComment = null;
    target.tvShare = null;

    // Clearing the listeners stops the detached views from calling back into the popup after
    // unbind.
    collectView.setOnClickListener(null);
    collectView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    super.unbind();
  }
}
