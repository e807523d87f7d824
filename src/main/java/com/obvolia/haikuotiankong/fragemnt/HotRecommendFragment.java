/*
 * Shows the hottest recommended songs in a two-column grid, twelve per request for the app's id.
 * Pull-to-refresh and a posted first load both go through refresh, which loads page 1. Load-more
 * asks for page + 1. Unlike the collection fragment, only an empty later page ends load-more. A
 * short page does not.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.HotRecommendRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;

import retrofit2.Call;

public class HotRecommendFragment extends BaseFragment {
	@BindView(R.id.toolbar)
	public Toolbar toolbar;
	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.recycler_view)
	public RecyclerView recyclerView;
	@BindView(R.id.swipe_refresh_layout)
	public SwipeRefreshLayout swipeRefreshLayout;
	public HotRecommendRecyclerAdapter adapter;
	public boolean loading;
	/**
	 * Defaults to 0 and is set to each page that arrives, so a retry after a failure asks for the
	 * same page.
	 */
	public int page;

	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_hot_recommend;
	}

	/**
	 * Opens through PlayerBarActivity.start. start below uses startWithoutHistory instead.
	 */
	public static void startWithBar(Context context) {
		PlayerBarActivity.start(context, HotRecommendFragment.class, null);
	}

	public void refresh() {
		loadPage(1);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		toolbar.setNavigationOnClickListener((View v) -> getActivity().onBackPressed());
		if (Build.MODEL.equals("TAS-AL00")) {  // 该机型改用软件绘制
			rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		tvTitle.setText("热门推荐");
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
									   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
				// There is no header, so even positions are the left column. Position 0 gets a
				// right gap and position 1 a left gap, each 10dp.
				if (position % 2 == 0) {
					outRect.right = CommonUtils.dpToPx(getContext(), 10);
				} else {
					outRect.left = CommonUtils.dpToPx(getContext(), 10);
				}
				// Every position below the last item count gets a 20dp bottom gap.
				if (position < adapter.getItemCount() - 1) {
					outRect.bottom = CommonUtils.dpToPx(getContext(), 20);
				}
			}
		});
		adapter = new HotRecommendRecyclerAdapter();
		recyclerView.setAdapter(adapter);
		adapter.setLoadMoreView(new LoadMoreView() {
			@Override
			public int getLayoutId() {
				return R.layout.layout_load_more;
			}

			@Override
			public int getLoadingViewId() {
				return R.id.load_more_loading_view;
			}

			@Override
			public int getLoadFailViewId() {
				return R.id.load_more_load_fail_view;
			}

			@Override
			public int getLoadEndViewId() {
				return R.id.load_more_load_end_view;
			}
		});
		// The page counter moves only when a page arrives, so a retry asks for the failed page again.
		adapter.setOnLoadMoreListener(() -> loadPage(page + 1), recyclerView);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
		// Posting waits until the layout is attached, so the spinner is visible while page 1
		// loads.
		swipeRefreshLayout.post(() -> {
			swipeRefreshLayout.setRefreshing(true);
			refresh();
		});
		swipeRefreshLayout.setOnRefreshListener(this::refresh);
	}

	public static void start(Context context) {
		PlayerBarActivity.startWithoutHistory(context, HotRecommendFragment.class, null);
	}

	/**
	 * Requests page `page` of the hottest list for App.appId with size 12.
	 */
	public void loadPage(final int page) {
		RetrofitHttp.getService(MusicApi.class)
				.getRecommendHottest(App.appId, page, 12)
				.enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
					@Override
					public void onSuccess(HttpDataRecords<SongForm> dataRecords) {
						HotRecommendFragment.this.page = page;
						// Page 1 replaces the list. A later page appends when non-empty. An empty
						// one, for example page 3 returning zero records, calls loadMoreEnd(false)
						// and stops further loads.
						if (page == 1) {
							adapter.setNewData(dataRecords.records);
						} else {
							if (dataRecords.records.size() > 0) {
								adapter.addData(dataRecords.records);
							} else {
								adapter.loadMoreEnd(page == 1);
							}
						}
					}

					// Does not call the base onComplete. It clears the spinner, resets loading and
					// closes the load-more round.
					@Override
					public void onComplete() {
						swipeRefreshLayout.setRefreshing(false);
						loading = false;
						adapter.loadMoreComplete();
					}

					// Shows the load-more fail view. page stays unchanged.
					@Override
					public void onFailure(Call<HttpResult<HttpDataRecords<SongForm>>> call, Throwable t) {
						super.onFailure(call, t);
						adapter.loadMoreFail();
					}
				});
	}

	/**
	 * Returns the same title shown in the toolbar.
	 */
	@Override
	public String getSimpleClassName() {
		return "热门推荐";
	}
}
