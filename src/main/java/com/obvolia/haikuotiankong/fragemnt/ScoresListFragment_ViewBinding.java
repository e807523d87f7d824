/*
 * Binds ScoresListFragment's RecyclerView from its layout and clears it again on unbind. unbind
 * can run only once, and a second call throws.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class ScoresListFragment_ViewBinding implements Unbinder {
    public ScoresListFragment target;

    @UiThread
    public ScoresListFragment_ViewBinding(ScoresListFragment target, View source) {
        this.target = target;

        // Throws if the recyclerView id is missing or not a RecyclerView, rather than leaving the
        // field null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
    }

    @Override @CallSuper public void unbind() {
        ScoresListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes any later unbind call fail.
        this.target = null;

        target.recyclerView = null;
    }
}
