/*
 * Connects PlayerBarFragment's four views to its fields and routes taps on the play/stop button to
 * playClick. unbind nulls the fields and detaches the listener, and may run once per binding.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class PlayerBarFragment_ViewBinding implements Unbinder {
  public PlayerBarFragment fragment;

  public View playStopView;

  @UiThread
  public PlayerBarFragment_ViewBinding(final PlayerBarFragment fragment, View source) {
    this.fragment = fragment;
    fragment.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    fragment.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view;
    // The play/stop button is looked up once and serves as both the ivPlay field and the click
    // target; the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.ic_play_stop, "field 'ivPlay' and method 'playClick'");
    // castView checks that the found view is an ImageView and throws with the field name
    // otherwise.
    fragment.ivPlay = Utils.castView(view, R.id.ic_play_stop, "field 'ivPlay'", ImageView.class);
    playStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.playClick(p0);
      }
    });
    // Kept as a plain View, so any view type with this id binds.
    fragment.alVisualizer = Utils.findRequiredView(source, R.id.al_visualizer, "field 'alVisualizer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerBarFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.ivPoster = null;
    fragment.tvName = null;
    fragment.ivPlay = null;
    fragment.alVisualizer = null;
    // The listener is removed so the view no longer reaches the fragment through the anonymous
    // listener.
    playStopView.setOnClickListener(null);
    playStopView = null;
  }
}
