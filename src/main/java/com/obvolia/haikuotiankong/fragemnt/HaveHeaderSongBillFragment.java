/*
 * Shows one discover entry, passed as the serializable "data" argument, as a header over a
 * two-column grid of its song collections, loaded twelve per page. onActivityCreated wires the
 * toolbar, grid spacing, adapter and load-more view, builds the header, then posts a first
 * refresh. loadPage replaces the list on page 1, appends later pages, and ends load-more on any
 * page that is not exactly twelve items. The header's cover video is released, and its cover and
 * play icon come back, when a collection is clicked or a PlayStateEvent reports playback.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SeriesRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.IntroShowPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.MyVideoPlayer;
import com.lxj.xpopup.core.BasePopupView;

import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HaveHeaderSongBillFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    public GridLayoutManager layoutManager;
    public SeriesRecyclerAdapter adapter;
    /**
     * Last page that arrived. Only onSuccess moves it, so load-more asks for page + 1 after the
     * newest loaded page.
     */
    public int page = 1;
    /**
     * Supplies the header content and the id sent with every page request. It must be set before
     * initHeaderView or loadPage runs.
     */
    public DiscoverListEntity discoverEntity;

    /**
     * Built by initHeaderView. The click listener and onEvent use it to reach the video player,
     * play icon and cover.
     */
    public View headerView;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_series;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setNavigationOnClickListener((View v) -> getActivity().onBackPressed());
        // A null or missing "data" argument throws on the next line. start() is the path shown
        // that fills it.
        discoverEntity = (DiscoverListEntity) getArguments().getSerializable("data");
        tvTitle.setText(discoverEntity.title);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adapter positions count the header at 0, so the first collection is position 1.
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

                // Every position below the adapter's last count gets a 30dp bottom gap.
                if (position < adapter.getItemCount() - 1) {
                    outRect.bottom = CommonUtils.dpToPx(getContext(), 30);
                }
                // 减去头部后按列设置间距
                if ((position - 1) % 2 == 0) {
                    // Example: position 1 gives (1-1)%2 = 0, so it is the left column with a 10dp
                    // right gap. Position 2 gives 1, so it goes to the else branch.
                    outRect.right = CommonUtils.dpToPx(getContext(), 10);
                } else {
                    // Right column gets a 10dp left gap. The header at position 0 lands here too,
                    // because -1 % 2 is -1 in Java.
                    outRect.left = CommonUtils.dpToPx(getContext(), 10);
                }
            }
        });
        // The decoration above reads adapter, which is safe because it only runs at layout, after
        // this assignment. A collection click stops the header video, if there is one, and
        // restores its play icon and cover.
        adapter = new SeriesRecyclerAdapter(new SeriesRecyclerAdapter.OnSeriesClickListener() {
            @Override
            public void onSeriesClick() {
                if (!TextUtils.isEmpty(discoverEntity.getCoverVideoUrl())) {
                    ((MyVideoPlayer) headerView.findViewById(R.id.videoPlayer)).release();
                    headerView.findViewById(R.id.ivPlay).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.ivCover).setVisibility(View.VISIBLE);
                }
            }
        });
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
        // Must follow the adapter's creation, which setHeaderView needs, and the read of
        // discoverEntity, whose fields fill the header.
        initHeaderView();
        // The page counter moves only when a page arrives, so a retry asks for the failed page again.
        adapter.setOnLoadMoreListener(() -> loadPage(page + 1), recyclerView);
        // Posting waits until the layout is attached, so the spinner shows before page 1 is
        // requested.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        });
    }

    /**
     * Inflates the header, hands it to the adapter, fills cover and intro, and wires play and stop
     * only when a cover video URL exists.
     */
    public void initHeaderView() {
        // The parent is passed only for layout params. Passing false leaves attaching to the
        // adapter.
        headerView = LayoutInflater.from(getContext())
                .inflate(R.layout.header_series_detail, (ViewGroup) recyclerView.getParent(),
                        false);

        adapter.setHeaderView(headerView);
        // The follower count and singer image in this shared header layout are hidden here.
        headerView.findViewById(R.id.tvFollows).setVisibility(View.GONE);
        headerView.findViewById(R.id.flSingerImg).setVisibility(View.GONE);
        final MyVideoPlayer videoPlayer = headerView.findViewById(R.id.videoPlayer);
        ImageView ivCover = headerView.findViewById(R.id.ivCover);
        TextView tvDesc = headerView.findViewById(R.id.tvDesc);
        ImageView ivPlay = headerView.findViewById(R.id.ivPlay);

        Glide.with(ivCover).load(discoverEntity.coverImageUrl).into(ivCover);
        tvDesc.setText(discoverEntity.intro);
        // Tapping the description opens the full intro in a popup.
        tvDesc.setOnClickListener((View vs) -> {
            IntroShowPopup.IntroData data = new IntroShowPopup.IntroData();
            data.imagePath = discoverEntity.coverImageUrl;
            data.intro = discoverEntity.intro;
            data.name = discoverEntity.title;

            XPopup.Builder builder = new XPopup.Builder(vs.getContext());
            BasePopupView popup = new IntroShowPopup(getContext(), data);
            builder.asCustom(popup);
            popup.show();
        });
        // Play hides the icon and cover and starts the video. A cover tap forwards to play, and a
        // tap on the player releases it and shows both again.
        if (!TextUtils.isEmpty(discoverEntity.coverVideoUrl)) {
            ivPlay.setVisibility(View.VISIBLE);
            ivPlay.setOnClickListener((View v) -> {
                ivPlay.setVisibility(View.GONE);
                ivCover.setVisibility(View.GONE);
                videoPlayer.play(discoverEntity.coverVideoUrl, false, true);
            });
            ivCover.setOnClickListener((View v) -> ivPlay.performClick());
            videoPlayer.setOnClickListener((View v) -> {
                ivPlay.setVisibility(View.VISIBLE);
                ivCover.setVisibility(View.VISIBLE);
                videoPlayer.release();
            });

        } else {
            // With no video the play icon stays hidden and the cover has no click handler.
            ivPlay.setVisibility(View.GONE);
        }

    }

    /**
     * Any "playing" event releases a header video and puts the icon and cover back. Entries
     * without a video ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        if (event.playing) {
            if (!TextUtils.isEmpty(discoverEntity.getCoverVideoUrl())) {
                ((MyVideoPlayer) headerView.findViewById(R.id.videoPlayer)).release();
                headerView.findViewById(R.id.ivPlay).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ivCover).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Packs the entity under "data", the key onActivityCreated reads.
     */
    public static void start(Context context, DiscoverListEntity discoverListEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", discoverListEntity);
        PlayerBarActivity.startWithoutHistory(context, HaveHeaderSongBillFragment.class, bundle);
    }

    public final void refresh() {
        loadPage(1);
    }

    /**
     * Requests page `page` with size 12 for this entry's id. The callback merges the result into
     * the adapter.
     */
    public final void loadPage(final int page) {
        RetrofitHttp.getService(MusicApi.class)
                .getThemeCollections(discoverEntity.id, 12, page)
                .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<SongForm> dataRecords) {
                        // The page only advances on success, so a failed load-more retries the
                        // same number.
                        HaveHeaderSongBillFragment.this.page = page;
                        // Page 1 replaces the list, as refresh does. Later pages append only when
                        // records is non-null.
                        if (page == 1) {
                            adapter.setNewData(dataRecords.records);
                        } else {
                            if (dataRecords.records != null) {
                                adapter.addData(dataRecords.records);
                            }
                        }
                        // Any size other than 12 means no more pages. For example, 12 items keeps
                        // load-more, while 7 or null ends it, passing whether this was the first
                        // page.
                        if (dataRecords.records == null || dataRecords.records.size() != 12) {
                            adapter.loadMoreEnd(page == 1);
                        }
                    }

                    // Stops the pull-to-refresh spinner and closes the current load-more round.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                    }

                    // Shows the load-more fail view. page is left unchanged.
                    @Override
                    public void onFailure(Call<HttpResult<HttpDataRecords<SongForm>>> call, Throwable t) {
                        super.onFailure(call, t);
                        adapter.loadMoreFail();
                    }
                });
    }
}
