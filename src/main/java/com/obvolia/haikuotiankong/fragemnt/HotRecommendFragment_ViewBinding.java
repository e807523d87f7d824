/*
 * Required, type-checked lookups fill the fragment's toolbar, title, list and refresh layout.
 * unbind nulls them, and calling it a second time throws.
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

public class HotRecommendFragment_ViewBinding implements Unbinder {
	public HotRecommendFragment target;

	@UiThread
	public HotRecommendFragment_ViewBinding(HotRecommendFragment target, View source) {
		this.target = target;

		// A missing id or wrong view type fails with the quoted field name.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HotRecommendFragment target = this.target;
		// A null target marks bindings already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tvTitle = null;
		target.recyclerView = null;
		target.swipeRefreshLayout = null;
	}
}
