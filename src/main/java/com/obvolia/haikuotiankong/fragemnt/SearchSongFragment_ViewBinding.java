/*
 * Butter Knife binding for SearchSongFragment. The constructor assigns the required
 * R.id.recyclerView from the root view, and unbind nulls it.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SearchSongFragment_ViewBinding implements Unbinder {
  public SearchSongFragment target;

  @UiThread
  public SearchSongFragment_ViewBinding(SearchSongFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSongFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above rather than touch the
    // fragment again.
    this.target = null;

    target.recyclerView = null;
  }
}
