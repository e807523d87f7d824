/*
 * Shows the song collections of one theme as a two-column grid, fetched from the music API twelve
 * at a time, with pull-to-refresh and scroll-to-load-more. onActivityCreated reads the theme,
 * builds the adapter, grid and spacing, wires both listeners and then posts the first load.
 * loadPage drives every request: page 1 replaces the list, later pages append, and a short page
 * ends load-more. songForms and loaded keep what was fetched, so when the view is rebuilt the
 * posted block shows that list again instead of fetching. The views must be bound and the "data"
 * argument set before onActivityCreated runs.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongClassifyRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.entity.ThemeClassifyEntity;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class SongClassifyInPagerFragment extends BaseFragment {
  /**
   * Read from the "data" argument; its id selects the collections in every request.
   */
  public ThemeClassifyEntity theme;
  @BindView(R.id.recycler_view)
  public RecyclerView recyclerView;
  public SongClassifyRecyclerAdapter adapter;
  public GridLayoutManager layoutManager;
  @BindView(R.id.swipe_refresh_layout)
  public SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Copy of everything loaded so far, kept apart from the adapter's list so it can be shown again
   * on a rebuilt view.
   */
  public List<SongForm> songForms = new ArrayList<>();
  /**
   * Set when the first fetch starts, so later view rebuilds restore songForms instead of
   * requesting again.
   */
  public boolean loaded = false;
  /**
   * Number of the last page that loaded successfully; load-more asks for the one after it.
   */
  public int page = 1;

  @Override
  public int getContentLayoutId() {
    return R.layout.fragment_song_classify_in_pager;
  }

  /**
   * Requests page pageNum with a page size of 12; nothing changes until the success callback, so a
   * failed request leaves page and the list as they were.
   */
  public final void loadPage(int pageNum) {
    RetrofitHttp.getService(MusicApi.class).getThemeClassifyCollections(theme.id, 12, pageNum)
        .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
          @Override
          public void onSuccess(HttpDataRecords<SongForm> data) {
            // page advances only here, after data has arrived.
            page = pageNum;
            if (pageNum == 1) {
              songForms.clear();
              if (data.records != null) {
                songForms.addAll(data.records);
              }
              // Passes the raw records, which may be null, while songForms keeps its own copy for
              // restoring the list later.
              adapter.setNewData(data.records);
            } else {
              if (data.records != null) {
                songForms.addAll(data.records);
                adapter.addData(data.records);
              }
            }
            // fewer records than the page size means there is nothing more to load
            if (data.records == null || 12 != data.records.size()) {
              // The flag is true only when page 1 itself came back short, for example 5 records on
              // the first page; a short later page passes false.
              adapter.loadMoreEnd(pageNum == 1);
            }
          }

          @Override
          public void onComplete() {
            super.onComplete();
            // Stops the pull-to-refresh indicator, whether the load came from a swipe, the first
            // load or load-more.
            swipeRefreshLayout.setRefreshing(false);
            adapter.loadMoreComplete();
          }

          @Override
          public void onFailure(Call<HttpResult<HttpDataRecords<SongForm>>> call, Throwable t) {
            super.onFailure(call, t);
            // Shows the failed state in the footer; page keeps its old value.
            adapter.loadMoreFail();
          }
        });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Throws if the arguments are missing or "data" is not a ThemeClassifyEntity.
    theme = (ThemeClassifyEntity) getArguments().getSerializable("data");
    adapter = new SongClassifyRecyclerAdapter();
    layoutManager = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The layout position decides the item's column and row, since the grid has two spans.
        int position = lp.getViewLayoutPosition();
        // Positions 0 and 1 form the first row and get 20dp of space above them.
        if (position < 2) {
          outRect.top = CommonUtils.dpToPx(getContext(), 20.0F);
        }
        // Even positions are the left column: 20dp at the outer edge and 10dp inside, so two
        // neighbours leave 20dp between them, the same as the outer margins. Position 3, for
        // example, is in the right column and gets left 10dp, right 20dp.
        if (position % 2 == 0) {
          outRect.left = CommonUtils.dpToPx(getContext(), 20.0F);
          outRect.right = CommonUtils.dpToPx(getContext(), 10.0F);
        } else {
          outRect.left = CommonUtils.dpToPx(getContext(), 10.0F);
          outRect.right = CommonUtils.dpToPx(getContext(), 20.0F);
        }
        // Every item except the last in the adapter's count gets 20dp below it.
        if (position < adapter.getItemCount() - 1) {
          outRect.bottom = CommonUtils.dpToPx(getContext(), 20.0F);
        }
      }
    });
    swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
    // A swipe reloads page 1, which clears songForms and replaces the adapter data.
    swipeRefreshLayout.setOnRefreshListener(this::loadFirstPage);
    adapter.setLoadMoreView(new LoadMoreView() {
      @Override
      public int getLayoutId() {
        return R.layout.item_load_bottom;
      }

      @Override
      public int getLoadingViewId() {
        return R.id.ll_loading;
      }

      @Override
      public int getLoadFailViewId() {
        return R.id.ll_load_failed;
      }

      @Override
      public int getLoadEndViewId() {
        return R.id.ll_load_complete;
      }
    });
    // Asks for the page after the last one loaded, which the success stores back, so a failed page
    // is asked for again on the next load-more.
    adapter.setOnLoadMoreListener(() -> loadPage(page + 1), recyclerView);
    // Posted so the refresh indicator is laid out before use; when the view is rebuilt after a
    // load, the cached song forms are shown instead of fetching again.
    swipeRefreshLayout.post(() -> {
      if (this.loaded) {
        this.swipeRefreshLayout.setRefreshing(false);
        adapter.setNewData(new ArrayList<>(songForms));
      } else {
        this.loaded = true;
        swipeRefreshLayout.setRefreshing(true);
        loadFirstPage();
      }
    });
  }

  /**
   * Entry point for a fresh load, used both by the swipe and by the first posted load.
   */
  public void loadFirstPage() {
    loadPage(1);
  }
}
