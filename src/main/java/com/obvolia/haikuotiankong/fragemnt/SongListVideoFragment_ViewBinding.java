/*
 * Looks up the fragment's two frame views in the given source view and stores them in its fields;
 * Utils.findRequiredViewAsType reports an error if either is missing or has another type. unbind
 * clears both fields and the stored target, and a second call throws IllegalStateException.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class SongListVideoFragment_ViewBinding implements Unbinder {
    public SongListVideoFragment target;

    @UiThread
    public SongListVideoFragment_ViewBinding(SongListVideoFragment target, View source) {
        this.target = target;

        target.frameFullView = Utils.findRequiredViewAsType(source, R.id.frame_full_view, "field 'frameFullView'", FrameLayout.class);
        target.frameMiniView = Utils.findRequiredViewAsType(source, R.id.frame_mini_view, "field 'frameMiniView'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SongListVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameFullView = null;
        target.frameMiniView = null;
    }
}
