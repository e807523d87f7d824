/*
 * Connects DiscoverFragment3 to its views: the constructor looks up the search text, refresh
 * layout, list and search backdrop from the given root and sends clicks on the search text to
 * searchClick through a debouncing listener. unbind reverses every assignment and may be called
 * only once.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class DiscoverFragment3_ViewBinding implements Unbinder {
  private DiscoverFragment3 target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View searchView;

  @UiThread
  public DiscoverFragment3_ViewBinding(final DiscoverFragment3 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the message names both the
    // field and the click method that rely on it.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'searchClick'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.searchClick(clicked);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ffSearchBack = Utils.findRequiredViewAsType(source, R.id.ffSearchBack, "field 'ffSearchBack'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment3 target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.ffSearchBack = null;

    // Detaching the listener stops later clicks from reaching a fragment whose views were cleared.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
