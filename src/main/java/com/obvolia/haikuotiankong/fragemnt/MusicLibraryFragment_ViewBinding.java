/*
 * Assigns MusicLibraryFragment's ListView and card container from the inflated layout when
 * constructed, and nulls both on unbind. The fragment field marks whether the binding is still
 * live, so unbind may run once per binding.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class MusicLibraryFragment_ViewBinding implements Unbinder {
  public MusicLibraryFragment fragment;

  @UiThread
  public MusicLibraryFragment_ViewBinding(MusicLibraryFragment fragment, View source) {
    this.fragment = fragment;
    fragment.lvSongForms = Utils.findRequiredViewAsType(source, R.id.lvSongForms, "field 'lvSongForms'", ListView.class);
    fragment.llSongForms = Utils.findRequiredViewAsType(source, R.id.llSongForms, "field 'llSongForms'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicLibraryFragment fragment = this.fragment;
    if (fragment == null) {
      // A repeated unbind throws here instead of nulling the fields a second time.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.lvSongForms = null;
    fragment.llSongForms = null;
  }
}
