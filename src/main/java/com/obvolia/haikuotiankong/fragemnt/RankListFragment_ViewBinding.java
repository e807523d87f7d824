/*
 * Binds RankListFragment's six view fields by id and makes the header container clickable, routing
 * taps to firstRankClick through a debounced listener. The header view is saved in viewFirstRank
 * so that unbind() can detach the listener after nulling the fragment's fields. unbind() works
 * once; later calls throw.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class RankListFragment_ViewBinding implements Unbinder {
  public RankListFragment target;

  /**
   * Kept separately because target.llFirstRank is nulled before the listener is removed.
   */
  public View viewFirstRank;

  @UiThread
  public RankListFragment_ViewBinding(final RankListFragment target, View source) {
    this.target = target;

    View view;
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivPoster = Utils.findRequiredViewAsType(source, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    target.tvRankName = Utils.findRequiredViewAsType(source, R.id.tv_rank_name, "field 'tvRankName'", TextView.class);
    target.llSongs = Utils.findRequiredViewAsType(source, R.id.ll_songs, "field 'llSongs'", LinearLayout.class);
    // Fetched once, cast into llFirstRank, saved, and then given the listener.
    view = Utils.findRequiredView(source, R.id.ll_first_rank, "field 'llFirstRank' and method 'firstRankClick'");
    target.llFirstRank = Utils.castView(view, R.id.ll_first_rank, "field 'llFirstRank'", LinearLayout.class);
    viewFirstRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.firstRankClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListFragment target = this.target;
    // Guards against a second unbind, since target is cleared next.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.toolbar = null;
    target.ivPoster = null;
    target.tvRankName = null;
    target.llSongs = null;
    target.llFirstRank = null;

    // Detaching the listener stops it from calling firstRankClick on a fragment whose views are
    // gone.
    viewFirstRank.setOnClickListener(null);
    viewFirstRank = null;
  }
}
