/*
 * Connects TimeLineSongListFragment to its layout. The constructor looks up the toolbar, title,
 * list and refresh views by id and assigns them to the fragment's fields, and unbind sets those
 * fields back to null. Each lookup uses findRequiredViewAsType, which throws when the id is absent
 * or the view has another type, so binding fails at once rather than leaving a field null.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class TimeLineSongListFragment_ViewBinding implements Unbinder {
    public TimeLineSongListFragment target;

    @UiThread
    public TimeLineSongListFragment_ViewBinding(TimeLineSongListFragment target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TimeLineSongListFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of repeating
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
