/*
 * A discover screen: a list of curated entries under a header holding a rotating banner, shortcut
 * buttons and a round player for recommended songs. Once the activity exists, onActivityCreated
 * wires the list and starts a refresh. The refresh loads the banner and the hot list side by side,
 * and the hot list then chains page 1 of the entries; later pages come from the adapter's
 * load-more callback. The shared loading flag keeps refreshes and page loads from overlapping.
 * Scroll listeners fade the search backdrop in and out and start or stop at most one inline video.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SongFormGridQuickAdapter2;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.ArcProgress;
import com.obvolia.haikuotiankong.widget.RoundedImageView;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.event.ColorListOpenEvent;
import app.event.HotListOpenEvent;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.player.SongPlayer;
import app.util.CommonUtils;
import app.ui.loadmore.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class DiscoverFragment3 extends BaseFragment {

    /**
     * Entries shown by the adapter before page 1 arrives; slot 0 holds the hot-list entry, which
     * page 1 copies to keep it first.
     */
    final private List<DiscoverListEntity> discoverList = new ArrayList<>();

    @BindView(R.id.tvSearch)
    TextView tvSearch;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ffSearchBack)
    FrameLayout ffSearchBack;

    SongFormGridQuickAdapter2 songFormAdapter;
    /**
     * Last page loaded; load-more asks for the one after it, so the first scroll-triggered load
     * asks for page 1 when the field is still 0.
     */
    private int pageIndex;
    /**
     * Set by refresh and load-more, cleared only by loadDiscoverPage's completion or failure, or
     * by a failed hot-list request; while true, both entry points return early.
     */
    private boolean loading;

    /**
     * Null until loadBanner succeeds; banner clicks and the page counter index into it.
     */
    private List<SongForm> songForms;
    /**
     * The one video started by checkVideoVisibility; scrolling it out of range or onPause stops it
     * and sets this back to null.
     */
    private MyVideoFrameLayout playingVideoLayout = null;
    /**
     * Candidate songs for the header's round player, replaced on each successful loadRandomSong;
     * click handlers index into it using the button's tag.
     */
    private final List<Song> songs = new ArrayList<>();
    private View headerView;
    private Banner banner;
    private LoadMoreFooter loadMoreView = new LoadMoreFooter();
    /**
     * Runs on the main looper and posts message 109 to itself to poll playback progress; see
     * onActivityCreated.
     */
    private Handler handler;

    /**
     * Any exception thrown by the base layout pass is discarded, so that pass is left unfinished
     * rather than raised to the caller.
     */
    public class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static DiscoverFragment3 newInstance() {
        return new DiscoverFragment3();
    }

    @Override
    public String getSimpleClassName() {
        return "发现";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While wish mode holds, message 109 re-posts itself every 500 ms and copies the player's
        // progress percent to the arc. The first time wish mode is off, it does not re-post, and
        // the chain ends.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 109){
                    if (SongPlayer.getInstance().isWishMode()){
                        handler.sendEmptyMessageDelayed(109, 500);
                        ArcProgress progressCircularPlayer = headerView.findViewById(R.id.progress_circular_player);
                        progressCircularPlayer.setProgress(SongPlayer.getInstance().getProgressPercent());
                    }
                }
            }
        };

        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // Adapter position 0 is the header, so it spans the full width, and every other
                // row gets 20 dp side insets; all rows, header included, get 36 dp below.
                RecyclerView.LayoutParams lp =(RecyclerView.LayoutParams) view.getLayoutParams();
                int index = lp.getViewAdapterPosition();
                if (index != 0){
                    outRect.left = CommonUtils.dpToPx(getContext(), 20);
                    outRect.right = CommonUtils.dpToPx(getContext(), 20);
                }

                outRect.bottom = CommonUtils.dpToPx(getContext(), 36);
            }
        });
        recyclerView.setHasFixedSize(true);

        songFormAdapter = new SongFormGridQuickAdapter2(discoverList);
        recyclerView.setAdapter(songFormAdapter);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        songFormAdapter.setLoadMoreView(loadMoreView);
        // A load-more that fires during a refresh or earlier page load is acknowledged and
        // dropped, so one page is never requested twice.
        songFormAdapter.setOnLoadMoreListener(() -> {

            if (loading){
                songFormAdapter.loadMoreComplete();
                return;
            }

            loading = true;
            loadDiscoverPage(pageIndex + 1);

        }, recyclerView);

        // Posted so the header is inflated after the list has been attached and measured.
        recyclerView.post(()->{
            setupHeader();
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        // Posted so the spinner shows once the layout is ready; the pull gesture later calls
        // refresh the same way.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {
            refresh();
        });

        ffSearchBack.setAlpha(0f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            // Running sum of dy since the list last rested at the top; the fade alpha is derived
            // from it.
            int scrollOffset = 0;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE){

                    Glide.with(getContext()).resumeRequests();

                    // Summed deltas can drift, so reaching the top while idle resets both the sum
                    // and the alpha exactly.
                    if (!DiscoverFragment3.this.recyclerView.canScrollVertically(-1)){
                        ffSearchBack.setAlpha(0f);
                        scrollOffset = 0;
                    }
                }else {
                    Glide.with(getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                // Fully opaque after scrolling three backdrop heights; with a 50 px backdrop, 75
                // px of scroll gives alpha 0.5.
                ffSearchBack.setAlpha(scrollOffset * 1f / (ffSearchBack.getHeight() * 3));
            }
        });
        // Decides which video plays: the idle state picks one, and scrolling only checks whether
        // the current one has left its band.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    checkVideoVisibility();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (playingVideoLayout == null){
                    return;
                }

                int[] location = new int[2];
                int rvHeight = recyclerView.getHeight();                
                recyclerView.getLocationInWindow(location);

                int topBound = location[1] + ffSearchBack.getHeight();
                // Stop band: the video's top may rise a third of its height above the list's
                // visible top, or fall until two thirds of it lie below the bottom. With list top
                // 100, backdrop 60, list height 1000 and video height 300, topBound is 160,
                // topBound2 is 60 and bottomBound is 960.
                int bottomBound = (int) (topBound + rvHeight - playingVideoLayout.getHeight() / 3f * 2);

                int topBound2 = (int) (topBound  - playingVideoLayout.getHeight() / 3f) ;
                
                int[] location1 = new int[2];
                playingVideoLayout.getLocationInWindow(location1);
                
                // The start check in checkVideoVisibility uses the stricter range (topBound,
                // bottomBound), so a video that has just started does not stop at once from small
                // scrolls.
                if (location1[1] < topBound2 || location1[1] > bottomBound){
                    playingVideoLayout.stopPlayback();
                    playingVideoLayout = null;
                }
            }
        });

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_discover;
    }

    /**
     * Drops any pending poll so the handler stops touching headerView after the fragment is gone.
     * A fragment restored by a recreate (theme switch) is removed before onActivityCreated made it.
     */
    @Override
    public void onDestroy() {
        if (handler != null) handler.removeMessages(109);
        super.onDestroy();
    }

    /**
     * Returns at once with the spinner hidden if a load is in flight. loading stays true until the
     * chained page-1 request in loadHotList ends.
     */
    public void refresh(){
        if (loading){
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        loading = true;
        loadBanner();
        loadHotList();
    }

    /**
     * Loads each banner item's bannerPath into rounded image views; the banner's items must be
     * SongForm objects.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            SongForm songForm = (SongForm) o;
            Glide.with(context).load(songForm.bannerPath).into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new RoundedImageView(context);
        }
    }

    /**
     * Inflated against the list's parent for layout params but not attached; the adapter places it
     * as position 0. Must run before loadRandomSong and onEvent, which read headerView.
     */
    public void setupHeader(){

        headerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.fragment_discover_layout_top, (ViewGroup) recyclerView.getParent(), false);
        songFormAdapter.setHeaderView(headerView);

        banner = headerView.findViewById(R.id.banner1);
        banner.setImageLoader(new GlideImageLoader());
        ((ViewPager) banner.findViewById(R.id.bannerViewPager)).setPageMargin(App.scale * 10);

        banner.setDelayTime(5000);
        // position indexes songForms directly, which matches because the same list was given to
        // setImages.
        banner.setOnBannerListener(position ->{
            SongForm songForm = songForms.get(position);
            SongListFragment.startWithSongForm(getContext(), songForm);
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Shows a one-based counter, e.g. position 2 of 6 forms displays "3/" and "6".
            @Override
            public void onPageSelected(int position) {
                TextView tvIndex = DiscoverFragment3.this.headerView.findViewById(R.id.tvIndex);
                TextView tvTotal = DiscoverFragment3.this.headerView.findViewById(R.id.tvTotal);
                tvIndex.setText((position + 1) + "/");
                tvTotal.setText("" + DiscoverFragment3.this.songForms.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        headerView.findViewById(R.id.frLayHotList).setOnClickListener(v->{
            SongListFragment.startWithListType(getContext(), 1);
            eventBus.post(new HotListOpenEvent());
        });

        headerView.findViewById(R.id.btnRank).setOnClickListener(v->{
            RankListFragment.start(getContext());
        });

        headerView.findViewById(R.id.btnColor).setOnClickListener(v->{
            SongListFragment.startWithListType(getContext(), 2);
            eventBus.post(new ColorListOpenEvent());
        });

        // Rebinds row 0 so the adapter shows the header that was just set.
        songFormAdapter.notifyItemChanged(0);

        headerView.findViewById(R.id.frLayCircularPlayer).setOnClickListener(v->{
            // With no songs loaded yet, a tap only fetches a new set; it does not start playback.
            if (songs.size() == 0) {
                loadRandomSong();
            } else {
                // Taps toggle: a tap while wish-mode playback runs pauses and stops polling; any
                // other tap plays the tagged song and starts polling after 1 s.
                if (SongPlayer.getInstance().isPlaying() && SongPlayer.getInstance().isWishMode()){

                    handler.removeMessages(109);
                    SongPlayer.getInstance().pause();

                } else {
                    // The tag is an Integer set by loadRandomSong or onEvent; it is always set
                    // once songs is non-empty.
                    int index = (int) v.getTag();

                    SongPlayer.getInstance().playWishSong(songs.get(index), songs);

                    handler.removeMessages(109);
                    handler.sendEmptyMessageDelayed(109, 1000);

                }
            }
        });

        loadRandomSong();

    }

    /**
     * Starts at most one video: the first playable video inside a row of view type 1006 whose top
     * lies strictly inside the visible band.
     */
    public final void checkVideoVisibility(){

        int[] location = new int[2];
        int rvHeight = recyclerView.getHeight();
        recyclerView.getLocationInWindow(location);

        int topBound = location[1] + ffSearchBack.getHeight();

        List<MyVideoFrameLayout> mvs = new ArrayList<>();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // Every attached child is assumed to be a ViewGroup; the footer and header are
            // filtered out by the view-type check below.
            ViewGroup group = (ViewGroup) recyclerView.getChildAt(i);

            RecyclerView.LayoutParams lp =(RecyclerView.LayoutParams) group.getLayoutParams();
            int index = lp.getViewAdapterPosition();

            if (songFormAdapter.getItemViewType(index) != DiscoverListEntity.VIEW_TYPE_VIDEO) {
                continue;
            }

            for (int y = 0; y < group.getChildCount(); y++) {
                View child1 = group.getChildAt(y);
                MyVideoFrameLayout myVideoFrameLayout = child1.findViewById(R.id.video_frame);
                if (myVideoFrameLayout == null) {
                    continue;
                }
                if (!myVideoFrameLayout.isPlayable()) {
                    continue;
                }


                mvs.add(myVideoFrameLayout);
            }
        }

        // At the end of the list, lower videos can never scroll up into the band, so only the last
        // candidate is tried.
        if (!recyclerView.canScrollVertically(1) && mvs.size() != 0){
            // 滑到底部时, 直接选最后一个
            MyVideoFrameLayout t = mvs.get(mvs.size() - 1);
            mvs.clear();
            mvs.add(t);
        }

        for (MyVideoFrameLayout mvFrameLayout : mvs){

            // Same bottom limit as the scroll listener: the top must sit above the point where two
            // thirds of the video would be cut off.
            int bottomBound = (int) (topBound + rvHeight - mvFrameLayout.getHeight() / 3f * 2);

            int[] location1 = new int[2];
            mvFrameLayout.getLocationInWindow(location1);

            if (location1[1] > topBound && location1[1] < bottomBound){
                // A video that is already playing is left alone, so idling over it does not
                // restart it.
                if (playingVideoLayout != mvFrameLayout){
                    mvFrameLayout.startPlayback();
                    playingVideoLayout = mvFrameLayout;
                }
                return;
            }
        }

    }

    /**
     * Posted on the main thread whenever the player's flags change; it redraws the matching list
     * rows and the header player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event){
        boolean playing = event.playing;
        //首先更新卡片列表中类型为 1004 的项
        for (int i = 0; i < songFormAdapter.getItemCount(); i++) {
            // getItemCount counts the header and footer too, so indexes past the data list are
            // skipped.
            if (i >= songFormAdapter.getData().size()){
                continue;
            }
            DiscoverListEntity entity = songFormAdapter.getData().get(i);
            if (entity.getItemType() == DiscoverListEntity.VIEW_TYPE_SONG_LIST){
                songFormAdapter.notifyItemChanged(i + 1);//因为有一个header
            }
        }
        // Events can arrive before setupHeader has run.
        if (headerView == null){
            return;
        }

        //然后是设置 headerView 上进度条按钮的图标
        if (SongPlayer.getInstance().isWishMode()) {

            View btn = headerView.findViewById(R.id.frLayCircularPlayer);
            TextView tvTitle = headerView.findViewById(R.id.tvTitle);
            TextView tvSubTitle = headerView.findViewById(R.id.tvSubTitle);
            ImageView ivButton = headerView.findViewById(R.id.ivBtnImg);
            RoundedImageView ivBtnHead = headerView.findViewById(R.id.ivBtnHead);

            // playing picks the pause icon when set, otherwise the play icon.
            ivButton.setImageResource(event.playing ? R.mipmap.icon_star_pause_r : R.mipmap.icon_star_play_r);

            Song song = SongPlayer.getInstance().getCurrentSong();
            tvTitle.setText(song.songName);

            Glide.with(headerView).load(song.imagePath).transition(DrawableTransitionOptions.withCrossFade()).into(ivBtnHead);
            // Tagging the current index means a later tap that is not a pause replays the song the
            // player is actually on.
            btn.setTag(SongPlayer.getInstance().getCurrentIndex());

            handler.removeMessages(109);
            handler.sendEmptyMessageDelayed(109, 1000);

        } else {
            // Outside wish mode, polling stops and the arc is shown full at 100.
            handler.removeMessages(109);
            ImageView ivButton = headerView.findViewById(R.id.ivBtnImg);
            ivButton.setImageResource(R.mipmap.icon_star_play_r);
            ArcProgress progressCircularPlayer = headerView.findViewById(R.id.progress_circular_player);
            progressCircularPlayer.setProgress(100);
        }
    }
    /**
     * Fills the banner and page counter and clears the refresh spinner when the call completes.
     * The spinner can therefore hide before the entry pages arrive.
     */
    public void loadBanner(){

        RetrofitHttp.getService(MusicApi.class).getBannerList(App.appId).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> data){

                songForms = data.records;
                banner.setImages(songForms);
                banner.start();

                // Rebinds whatever adapter position the header currently holds (the adapter keeps
                // its headers in one layout, the row's view).
                songFormAdapter.notifyItemChanged(recyclerView.getChildAdapterPosition((View) headerView.getParent()));
            }

            @Override
            public void onComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Requests one page of five entries. Page 1 replaces the adapter data with the hot-list entry
     * first; later pages are appended.
     */
    public final void loadDiscoverPage(int pageIndex){

        // Until the page arrives only the pages before it count as loaded, so a failed page is
        // asked for again. The callback reads this field, not the parameter, to tell page 1 from
        // later pages.
        this.pageIndex = pageIndex - 1;
        RetrofitHttp.getService(MusicApi.class).getThemeListDetail(pageIndex,5, App.appId)
                .enqueue(new BaseCallback<HttpDataRecords<DiscoverListEntity>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<DiscoverListEntity> data) {

                        DiscoverFragment3.this.pageIndex = pageIndex;
                        if (DiscoverFragment3.this.pageIndex == 1){
                            // Requires discoverList to already hold the hot-list entry, which
                            // holds when the call comes from loadHotList's success.
                            data.records.add(0, discoverList.get(0));
                            songFormAdapter.setNewData(data.records);
                        }else {
                            if (data.records.size() > 0) {
                                songFormAdapter.addData(data.records);
                            } else {
                                // This branch runs only when the page is not 1, so the argument is
                                // always false here. An empty later page marks the list as fully
                                // loaded.
                                songFormAdapter.loadMoreEnd(DiscoverFragment3.this.pageIndex == 1);
                            }
                        }

                        // Delayed so the new rows are laid out before their positions are measured
                        // for autoplay.
                        recyclerView.postDelayed(()-> checkVideoVisibility(), 200);
                    }

                    @Override
                    public void onComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                        songFormAdapter.loadMoreComplete();
                        // Releases the gate for both refresh and load-more.
                        loading = false;
                    }


                    @Override
                    public void onFailure(Call<HttpResult<HttpDataRecords<DiscoverListEntity>>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Flags the footer as failed and clears the gate so paging can be retried.
                        songFormAdapter.loadMoreFail();
                        loading = false;
                    }
                });
    }

    /**
     * Fetches four hottest song forms from page 1 and folds them into a single entry with
     * layoutTypeId 1. It shows that entry alone, then chains page 1.
     */
    public void loadHotList(){
        // Cleared up front so a refresh never stacks a second hot-list entry.
        discoverList.clear();
        RetrofitHttp.getService(MusicApi.class).getRecommendHottest(App.appId, 1, 4)
                .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> data) {

                DiscoverListEntity discoverListEntity = new DiscoverListEntity();
                discoverListEntity.title = "热门推荐";
                discoverListEntity.collectionList = new ArrayList<>();
                discoverListEntity.layoutTypeId = 1;
                for (SongForm songForm : data.records) {
                    DiscoverListEntity.CollectionList collectionList = discoverListEntity.new CollectionList();
                    collectionList.id = songForm.id;
                    collectionList.imagePath = songForm.imagePath;
                    collectionList.intro = songForm.intro;
                    collectionList.name = songForm.name;
                    discoverListEntity.collectionList.add(collectionList);
                }
                // Placed at index 0 so loadDiscoverPage can copy it ahead of page 1's records.
                discoverList.add(0, discoverListEntity);
                songFormAdapter.setNewData(discoverList);
                loadDiscoverPage(1);

            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(Call<HttpResult<HttpDataRecords<SongForm>>> call, Throwable t) {
                // Without this reset a failed hot list would leave loading true, and every later
                // refresh and load-more would be ignored.
                loading = false;
            }
        });
    }

    @OnClick(R.id.tvSearch)
    public void searchClick(View view){
        PlayerBarActivity.startWithoutHistory(getContext(), SearchFragment.class, null);
    }

    /**
     * Stops the inline video when the fragment leaves the foreground and clears the reference, so
     * the next idle scroll can start a video again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (playingVideoLayout != null){
            playingVideoLayout.stopPlayback();
            playingVideoLayout = null;
        }
    }

    /**
     * Reads header views before the request, so headerView must already exist. On success it
     * replaces songs and shows one randomly chosen song; an empty or failed result leaves songs
     * and the header as they were.
     */
    public void loadRandomSong(){

        RoundedImageView ivBtnHead = headerView.findViewById(R.id.ivBtnHead);
        View btn = headerView.findViewById(R.id.frLayCircularPlayer);
        ArcProgress progressCircularPlayer = headerView.findViewById(R.id.progress_circular_player);
        TextView tvTitle = headerView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = headerView.findViewById(R.id.tvSubTitle);
        ImageView ivButton = headerView.findViewById(R.id.ivBtnImg);

        RetrofitHttp.getService(MusicApi.class).getPrivateRecommendSongs().enqueue(new BaseCallback<List<Song>>() {
            @Override
            public void onSuccess(List<Song> result) {

                if (result == null || result.size() == 0){
                    ToastUtils.showShort("暂无随心听推荐");
                    return;
                }

                songs.clear();
                songs.addAll(result);

                Random random = new Random();
                // Uniform in [0, size); with 8 songs, index is 0 to 7, and that index is stored in
                // the button's tag.
                int index = random.nextInt(result.size());
                tvTitle.setText(result.get(index).songName);
                RequestBuilder<Drawable> drawable = Glide.with(headerView).load(result.get(index).imagePath);
                drawable.transition(DrawableTransitionOptions.withCrossFade());
                drawable.into(ivBtnHead);

                btn.setTag(index);
                // A full arc marks that nothing is being played yet.
                progressCircularPlayer.setProgress(100);
            }

            @Override
            public void onFailure(Call<HttpResult<List<Song>>> call, Throwable t) {
                super.onFailure(call, t);
                ToastUtils.showShort("暂无随心听推荐");
            }
        });
    }
}
