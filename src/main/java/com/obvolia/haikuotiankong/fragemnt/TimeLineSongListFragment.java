/*
 * Shows a discover entry's timeline as a paged list. The entry arrives serialized under "data",
 * and its id goes into every request. Each response is turned into one flat row list for the
 * adapter: loadPage keeps the raw groups of all pages in dateLineForms and rebuilds
 * reconstitutedEntities from them, marking the first row of each group so it can carry the group's
 * date and name. Pull-to-refresh and the first load go through loadFirstPage, and load-more goes
 * through a listener that bumps page. The callbacks reset the spinner, the footer state and the
 * page counter.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.TimeLinseSongListRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.DateLineFormEntity;
import com.obvolia.haikuotiankong.entity.DateLineReconsitutionEntity;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 按时间线分组的歌单列表
 */
public class TimeLineSongListFragment extends BaseFragment {
    /**
     * Read from the fragment arguments in onActivityCreated. Its title fills the toolbar and its
     * id is sent with every page request, so it must be set before loadPage runs.
     */
    public DiscoverListEntity discoverListEntity = null;
    /**
     * Raw groups from every page received so far; page 1 replaces them and later pages append to
     * them.
     */
    public List<DateLineFormEntity> dateLineForms = new ArrayList<>();
    /**
     * Flattened rows, one per collection item, rebuilt from all of dateLineForms after each page
     * and handed to the adapter.
     */
    public List<DateLineReconsitutionEntity> reconstitutedEntities = new ArrayList<>();
    public TimeLinseSongListRecyclerAdapter adapter;
    public LinearLayoutManager layoutManager;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page index; load-more increments it before requesting, loadPage overwrites it
     * with the page it was given, and a failed page steps it back.
     */
    public int page = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragement_colloct_recycler;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // 刷新时改变图标的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::loadFirstPage);
        // Needs arguments packed by start under this same "data" key.
        discoverListEntity = (DiscoverListEntity) getArguments().getSerializable("data");
        tvTitle.setText(discoverListEntity.title);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // Every adapter position below getItemCount() - 1 gets a 20dp bottom gap: with a
                // count of 4, positions 0 to 2 get it and position 3 does not.
                if (position < adapter.getItemCount() - 1)
                    outRect.bottom = CommonUtils.dpToPx(getContext(), 20.0F);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new TimeLinseSongListRecyclerAdapter();
        recyclerView.setAdapter(adapter);
        // Load-more footer that maps the loading, failed and ended states to views inside
        // vw_recycler_footer.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.vw_recycler_footer;
            }

            @Override
            public int getLoadingViewId() {
                return R.id.view_footer_progressbar;
            }

            @Override
            public int getLoadFailViewId() {
                return R.id.view_footer_text;
            }

            @Override
            public int getLoadEndViewId() {
                return R.id.view_footer_empty;
            }
        });
        // Load-more advances the page before requesting; a failure steps the counter back, so the
        // retry requests the failed page again.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadPage(page);
        }, recyclerView);
        // Shows the refresh spinner from a task posted after the current layout pass, then loads
        // page 1.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadFirstPage();
        });
        loadFirstPage();
    }

    public final void loadFirstPage() {
        loadPage(1);
    }

    /**
     * Opens this fragment through PlayerBarActivity with the entry serialized under "data", the
     * key onActivityCreated reads back.
     */
    public static void start(Context context, DiscoverListEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        PlayerBarActivity.startWithoutHistory(context, TimeLineSongListFragment.class, bundle);
    }

    /**
     * The parameter shadows the field, so the callbacks below use the page this call asked for,
     * not whatever the field holds when they run.
     */
    public final void loadPage(int page) {
        this.page = page;
        RetrofitHttp.getService(MusicApi.class).getThemeClassifyDetailList(discoverListEntity.id, 1000, 2, page).enqueue(new BaseCallback<HttpDataRecords<DateLineFormEntity>>() {
            @Override
            public void onSuccess(HttpDataRecords<DateLineFormEntity> result) {
                // Page 1 starts over: both lists are emptied first, so a refresh drops every
                // earlier page even when the response has no records.
                if (page == 1) {
                    dateLineForms.clear();
                    reconstitutedEntities.clear();
                    if (result.records != null) {
                        dateLineForms.addAll(result.records);
                    }
                    // Each group yields one row per collection item, and all its rows share the
                    // group's createTime and name; a group whose collectionList is null adds no
                    // rows. Example: groups of 3 and 2 items give 5 rows, with showDate true at
                    // rows 0 and 3.
                    for (DateLineFormEntity dateLineFormEntity : dateLineForms) {
                        if (dateLineFormEntity.collectionList == null) {
                            continue;
                        }
                        int index = 0;
                        for (DateLineFormEntity.CollectionList d : dateLineFormEntity.collectionList) {
                            DateLineReconsitutionEntity reconsitutionEntity = new DateLineReconsitutionEntity();
                            reconsitutionEntity.id = d.id;
                            reconsitutionEntity.name = d.name;
                            reconsitutionEntity.intro = d.intro;
                            reconsitutionEntity.createTime = dateLineFormEntity.createTime;
                            reconsitutionEntity.imagePath = d.imagePath;
                            reconsitutionEntity.showDate = (index == 0);
                            reconsitutionEntity.titleName = dateLineFormEntity.name;
                            reconstitutedEntities.add(reconsitutionEntity);
                            index++;
                        }
                    }
                    adapter.setNewData(reconstitutedEntities);
                } else {
                    // A later page appends its groups and rebuilds the flat list from all groups
                    // in order. A page with null records leaves both lists and the adapter
                    // unchanged.
                    if (result.records != null) {
                        dateLineForms.addAll(result.records);
                        reconstitutedEntities.clear();
                        for (DateLineFormEntity dateLineFormEntity : dateLineForms) {
                            if (dateLineFormEntity.collectionList == null) {
                                continue;
                            }
                            int index = 0;
                            for (DateLineFormEntity.CollectionList d : dateLineFormEntity.collectionList) {
                                DateLineReconsitutionEntity reconsitutionEntity = new DateLineReconsitutionEntity();
                                reconsitutionEntity.id = d.id;
                                reconsitutionEntity.name = d.name;
                                reconsitutionEntity.intro = d.intro;
                                reconsitutionEntity.createTime = dateLineFormEntity.createTime;
                                reconsitutionEntity.imagePath = d.imagePath;
                                reconsitutionEntity.showDate = (index == 0);
                                reconsitutionEntity.titleName = dateLineFormEntity.name;
                                reconstitutedEntities.add(reconsitutionEntity);
                                index++;
                            }
                        }
                        adapter.setNewData(reconstitutedEntities);
                    }
                }
                // Any record count other than the same 2 passed in the request ends load-more. On
                // page 1, passing true to loadMoreEnd hides the end footer when the whole list fit
                // on one page.
                if (result.records == null || 2 != result.records.size()) {
                    adapter.loadMoreEnd(page == 1);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                swipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<HttpResult<HttpDataRecords<DateLineFormEntity>>> call, Throwable exc) {
                super.onFailure(call, exc);
                adapter.loadMoreFail();
                // Uses the captured parameter, so if page 1 fails the counter drops to 0 and the
                // next load-more asks for page 1 again.
                TimeLineSongListFragment.this.page = page - 1;
            }

            @Override
            public void onFailure(HttpResult<HttpDataRecords<DateLineFormEntity>> result, String recode, String message) {
                super.onFailure(result, recode, message);
                TimeLineSongListFragment.this.page = page - 1;
            }
        });
    }
}
