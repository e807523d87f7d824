/*
 * Binds the views of a PlayerWrapFragment layout into the fragment's fields and routes clicks on
 * the back icon to backClick(). The constructor finds each required view by id in the source view
 * and casts it to the field's type. It keeps the back view so that unbind() can later remove its
 * click listener. unbind() undoes the binding once; a second call throws because target has
 * already been cleared.
 */
package com.obvolia.haikuotiankong.fragemnt;

import ak.sh.ay.musicwave.MusicWave;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.youngkaaa.yviewpager.YViewPager;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.MusicProgress;
import com.obvolia.haikuotiankong.widget.visualizer.AudioBarVisualizer;
import com.obvolia.haikuotiankong.widget.visualizer.AudioWaveVisualizer;

public class PlayerWrapFragment_ViewBinding implements Unbinder {
  public PlayerWrapFragment target;

  /**
   * Held only so unbind() can detach the click listener after target.ivBack has been nulled.
   */
  public View viewBack;

  @UiThread
  public PlayerWrapFragment_ViewBinding(final PlayerWrapFragment target, View source) {
    this.target = target;

    View view;
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.vpPlayerWrap = Utils.findRequiredViewAsType(source, R.id.vp_player_wrap, "field 'vpPlayerWrap'", YViewPager.class);
    // The back view is fetched once and used three times: cast into the field, saved for unbind,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'backClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so
    // backClick runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    target.musicWave = Utils.findRequiredViewAsType(source, R.id.music_wave, "field 'musicWave'", MusicWave.class);
    target.svVisualizer = Utils.findRequiredViewAsType(source, R.id.sv_visualizer, "field 'svVisualizer'", SurfaceView.class);
    target.avVisualizer = Utils.findRequiredViewAsType(source, R.id.av_visualizer, "field 'avVisualizer'", AudioWaveVisualizer.class);
    target.abVisualizer = Utils.findRequiredViewAsType(source, R.id.ab_visualizer, "field 'abVisualizer'", AudioBarVisualizer.class);
    target.musicProgress = Utils.findRequiredViewAsType(source, R.id.music_progress, "field 'musicProgress'", MusicProgress.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerWrapFragment target = this.target;
    // target is nulled just below, so a repeated unbind fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
    target.vpPlayerWrap = null;
    target.ivBack = null;
    target.musicWave = null;
    target.svVisualizer = null;
    target.avVisualizer = null;
    target.abVisualizer = null;
    target.musicProgress = null;

    // Uses the saved reference because the matching fragment field was set to null above.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
