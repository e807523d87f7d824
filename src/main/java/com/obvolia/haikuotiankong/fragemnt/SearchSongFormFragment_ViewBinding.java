/*
 * Butter Knife binding for SearchSongFormFragment. The constructor looks up the required
 * R.id.recyclerView in the given root view and assigns it to the fragment, and unbind clears it.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SearchSongFormFragment_ViewBinding implements Unbinder {
  public SearchSongFormFragment target;

  @UiThread
  public SearchSongFormFragment_ViewBinding(SearchSongFormFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSongFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of touching a
    // released fragment.
    this.target = null;

    target.recyclerView = null;
  }
}
