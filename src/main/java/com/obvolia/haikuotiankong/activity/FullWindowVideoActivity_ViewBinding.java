/*
 * ButterKnife binding for FullWindowVideoActivity. The constructor looks up three views by id and
 * stores them in the activity's fields; unbind clears them.
 */
package com.obvolia.haikuotiankong.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;
import com.obvolia.haikuotiankong.widget.videoCom.controller.MyVideoControllerFrameLayout;

public class FullWindowVideoActivity_ViewBinding implements Unbinder {
  public FullWindowVideoActivity target;

  @UiThread
  public FullWindowVideoActivity_ViewBinding(FullWindowVideoActivity target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or has a different type.
    target.myVideoFrameLayout = Utils.findRequiredViewAsType(source, R.id.my_video_frame_layout, "field 'myVideoFrameLayout'", MyVideoFrameLayout.class);
    target.myVideoControllerFrameLayout = Utils.findRequiredViewAsType(source, R.id.my_video_con_frame_layout, "field 'myVideoControllerFrameLayout'", MyVideoControllerFrameLayout.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_video_back, "field 'ibBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullWindowVideoActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myVideoFrameLayout = null;
    target.myVideoControllerFrameLayout = null;
    target.ibBack = null;
  }
}
