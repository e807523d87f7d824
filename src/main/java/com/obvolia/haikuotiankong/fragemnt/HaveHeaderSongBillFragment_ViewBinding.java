/*
 * Required, type-checked lookups fill the fragment's four view fields from the inflated layout.
 * unbind clears them, and a second unbind throws.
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

public class HaveHeaderSongBillFragment_ViewBinding implements Unbinder {
	public HaveHeaderSongBillFragment target;

	@UiThread
	public HaveHeaderSongBillFragment_ViewBinding(HaveHeaderSongBillFragment target, View source) {
		this.target = target;

		// Each lookup fails with the quoted field name if the id is missing or the view has
		// another type.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HaveHeaderSongBillFragment target = this.target;
		// A null target means unbind already ran, so repeated calls are rejected.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Dropping the target first makes this instance unusable even if a later line fails.
		this.target = null;

		target.toolbar = null;
		target.recyclerView = null;
		target.tvTitle = null;
		target.swipeRefreshLayout = null;
	}
}
