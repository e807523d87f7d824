/*
 * Looks up MeSongListFragment's recycler view into its field on construction and clears it on
 * unbind. The fragment field is the flag, so a repeated unbind throws.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.MeFragmentRecyclerView;

public class MeSongListFragment_ViewBinding implements Unbinder {
  public MeSongListFragment fragment;

  @UiThread
  public MeSongListFragment_ViewBinding(MeSongListFragment fragment, View source) {
    this.fragment = fragment;
    // Throws during binding if the layout lacks this id or the view is not a
    // MeFragmentRecyclerView.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MeFragmentRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeSongListFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.recyclerView = null;
  }
}
