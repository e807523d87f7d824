/*
 * Shows a discover entry's videos as a paged list and starts playing a row chosen by where it sits
 * on screen. loadPage replaces or extends the adapter data and, after a short delay, calls
 * autoPlayVideo; the scroll listener calls it again each time scrolling settles. playingLayout
 * holds the row last started. The scroll handler stops that row once less than about two-thirds of
 * it stays inside the list, and onPause stops it too. page records the last page that loaded, and
 * load-more asks for the one after it.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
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
import com.obvolia.haikuotiankong.adapter.VideoRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;

import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;
import app.video.player.FrameLayoutCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 视频列表
 */
public class VideoListFragment extends BaseFragment {
    /**
     * Sets the scan direction for autoPlayVideo's general case: false takes the topmost qualifying
     * video, and true takes the bottommost one under a looser top bound.
     */
    public boolean reverseOrder = false;
    public DiscoverListEntity listEntity;
    public VideoRecyclerAdapter adapter;

    public LinearLayoutManager layoutManager;

    /**
     * Row last started by autoPlayVideo, or null. It is compared by identity, so a row already
     * playing is not restarted.
     */
    public MyVideoFrameLayout playingLayout = null;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public static void start(Context context, DiscoverListEntity listEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", listEntity);
        PlayerBarActivity.startWithoutHistory(context, VideoListFragment.class, bundle);
    }

    /**
     * Page of the last successful response, starting at 1; only onSuccess writes it.
     */
    public int page = 1;

    public final void loadFirstPage() {
        loadPage(1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayoutCache.getInstance(getContext().getApplicationContext()).clear();
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // Needs arguments packed by start under this same "data" key.
        listEntity = (DiscoverListEntity) getArguments().getSerializable("data");
        tvTitle.setText(listEntity.title);
        // 刷新时改变图标的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::loadFirstPage);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new VideoRecyclerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item, including the last one, gets a 30dp bottom gap.
                outRect.bottom = CommonUtils.dpToPx(getContext(), 30.0F);
            }
        });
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
        // Asks for the page after the last one loaded, so a failed page is asked for again.
        adapter.setOnLoadMoreListener(() -> {
            loadPage(page + 1);
        }, recyclerView);
        // Shows the refresh spinner from a task posted after the current layout pass, then loads
        // page 1.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadFirstPage();
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest onScrolled step had a negative dy.
            public boolean scrollUp = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A video is picked only once the list has settled, not during a drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(scrollUp);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollUp = dy < 0;
                // Stops the playing row once its top leaves a window that keeps at least
                // two-thirds of it inside the list. Example: with list top 100, height 1000 and a
                // 300px video, the bounds are 0 and 900, so a top of -50 or 950 stops it.
                if (playingLayout == null) return;
                int height = recyclerView.getHeight();
                int[] location = new int[2];
                recyclerView.getLocationInWindow(location);
                int parentTop = (int) (location[1] - playingLayout.getHeight() / 3f);
                int parentBottom = (int) (location[1] + height - playingLayout.getHeight() / 3f * 2);
                int[] location2 = new int[2];
                playingLayout.getLocationInWindow(location2);
                int childTop = location2[1];
                if (childTop < parentTop || childTop > parentBottom) {
                    playingLayout.stopPlay();
                    playingLayout = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playingLayout != null) {
            playingLayout.stopPlay();
            playingLayout = null;
        }
    }

    /**
     * Starts the first playable video found by three checks in order: at the list top the first
     * one, at the list bottom the last one, and otherwise one whose top lies inside a visibility
     * window. Children without my_video_frame_layout, or whose canPlay is false, are skipped.
     */
    public void autoPlayVideo(boolean scrollUp) {
        int height = this.recyclerView.getHeight();

        int[] location = new int[2];
        this.recyclerView.getLocationInWindow(location);
        int parentTop = location[1];

        //判断是否在首部,是则播放第一个视频
        if (!this.recyclerView.canScrollVertically(-1)) {
            // If no child here can play, the bottom check and the window scan still run.
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                View view = this.recyclerView.getChildAt(i);
                MyVideoFrameLayout videoLayout = view.findViewById(R.id.my_video_frame_layout);
                if (videoLayout != null) {
                    if (videoLayout.canPlay()) {
                        // The identity check keeps an already playing row from restarting, and the
                        // method returns either way, so no other row is considered.
                        if (this.playingLayout != videoLayout) {
                            videoLayout.startPlay();
                            this.playingLayout = videoLayout;
                        }
                        return;
                    }
                }
            }
        }
        //判断是否在底部,是则播放最后一个视频
        if (!this.recyclerView.canScrollVertically(1)) {
            for (int i = this.recyclerView.getChildCount() - 1; i >= 0; i--) {
                View view = this.recyclerView.getChildAt(i);
                MyVideoFrameLayout videoLayout = view.findViewById(R.id.my_video_frame_layout);
                if (videoLayout != null) {
                    if (videoLayout.canPlay()) {
                        if (this.playingLayout != videoLayout) {
                            videoLayout.startPlay();
                            this.playingLayout = videoLayout;
                        }
                        return;
                    }
                }
            }
        }
        //非倒序时从上往下取第一个大部分可见的视频播放,否则从下往上取
        if (!this.reverseOrder) {
            // Forward scan: the top must lie strictly below the list top. With list top 100,
            // height 1000 and a 300px video, a top of 150 qualifies and a top of 950 does not.
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                View view = this.recyclerView.getChildAt(i);
                MyVideoFrameLayout videoLayout = view.findViewById(R.id.my_video_frame_layout);
                if (videoLayout != null) {
                    if (videoLayout.canPlay()) {
                        // The top must sit at least 2/3 of the video's height above the list
                        // bottom, so at least 2/3 of it is on screen.
                        int maxTop = (int) (parentTop + height - videoLayout.getHeight() / 3f * 2);
                        int[] location2 = new int[2];
                        videoLayout.getLocationInWindow(location2);

                        int childTop = location2[1];
                        if (childTop > parentTop && childTop < maxTop) {
                            if (this.playingLayout != videoLayout) {
                                videoLayout.startPlay();
                                this.playingLayout = videoLayout;
                            }
                            return;
                        }
                    }
                }
            }
        } else {
            for (int i = this.recyclerView.getChildCount() - 1; i >= 0; i--) {
                View view = this.recyclerView.getChildAt(i);
                MyVideoFrameLayout videoLayout = view.findViewById(R.id.my_video_frame_layout);
                if (videoLayout != null) {
                    if (videoLayout.canPlay()) {
                        // The reverse scan lets the top sit up to a third of the video above the
                        // list. With the same numbers, minTop is 0 and maxTop is 900, so a top of
                        // 50 qualifies here but not in the forward scan.
                        int minTop = (int) (parentTop - videoLayout.getHeight() / 3f);
                        int maxTop = (int) (parentTop + height - videoLayout.getHeight() / 3f * 2);
                        int[] location2 = new int[2];
                        videoLayout.getLocationInWindow(location2);

                        int childTop = location2[1];
                        if (childTop > minTop && childTop < maxTop) {
                            if (this.playingLayout != videoLayout) {
                                videoLayout.startPlay();
                                this.playingLayout = videoLayout;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests one page of the entry's videos; page and the adapter change only when the request
     * succeeds.
     */
    public void loadPage(int currentPage) {
        RetrofitHttp.getService(MusicApi.class).getThemeCollections(listEntity.id, 8, currentPage).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> result) {
                page = currentPage;
                // Page 1 replaces the adapter data, as a refresh needs. Later pages append, and a
                // page with null records adds nothing.
                if (currentPage == 1) {
                    adapter.setNewData(result.records);
                } else {
                    if (result.records != null)
                        adapter.addData(result.records);
                }
                // Any record count other than the same 8 sent in the request ends load-more. On
                // page 1, passing true hides the end footer when one page held everything.
                if (result.records == null || 8 != result.records.size()) {
                    adapter.loadMoreEnd(currentPage == 1);
                }
                // Delayed so that autoPlayVideo measures the rows laid out for the new data rather
                // than the old children.
                recyclerView.postDelayed(() -> autoPlayVideo(false), 200);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                swipeRefreshLayout.setRefreshing(false);
                // Stops the pull-to-refresh spinner and ends the footer's loading state.
                adapter.loadMoreComplete();
            }

            @Override
            public void onFailure(Call<HttpResult<HttpDataRecords<SongForm>>> call, Throwable exc) {
                super.onFailure(call, exc);
                // Switches the footer to its failed state.
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragement_colloct_recycler;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent e) {
    }
}
