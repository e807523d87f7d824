/*
 * Shows a song collection held in songForm, with an optional cover video, in one of two layouts
 * picked by screen orientation. In portrait the mini frame holds a song list whose header carries
 * the video, title, intro and action buttons. In landscape the full frame holds only the video
 * player. onActivityCreated reads songForm from saved state or from the arguments, then runs
 * initMiniView or initFullView; initMiniView finds its views, calls loadData to fetch favourite
 * state, counts and songs, and then wires the header. Every orientation request from a button
 * first pauses the player and saves its state, and onPause and onResume share isPauseVideo so that
 * only a video this fragment paused gets resumed.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.OratationActivity;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.popup.CommentPopup;
import com.obvolia.haikuotiankong.popup.VideoFormFunPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;
import com.obvolia.haikuotiankong.widget.videoCom.controller.MyVideoControllerFrameLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.event.LoginRequiredEvent;
import app.event.PlayStateEvent;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.CommentApi;
import app.net.api.MusicApi;
import app.player.SongPlayer;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are looked up by hand in initMiniView or initFullView, so fields that belong only to the
 * other layout stay null. Only the two frames come from the generated binding class.
 */
public class SongListVideoFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SongQuickAdapter quickAdapter;
    @BindView(R.id.frame_full_view)
    public FrameLayout frameFullView;
    @BindView(R.id.frame_mini_view)
    public FrameLayout frameMiniView;
    public TextView titleView;
    public ImageView imageView;
    public TextView playAllButton;
    public LinearLayout header;
    public ImageButton backButton;
    /**
     * initMiniView reads this from the LIST_TYPE argument before it calls loadData. loadData
     * requests data only for 0, so any other value leaves the list empty.
     */
    public int listType = 0;
    /**
     * Stays 0 until the comment count request in loadData succeeds, and a failed request leaves it
     * unchanged.
     */
    public int commentCount = 0;
    public MyVideoFrameLayout videoPlayer;
    public MyVideoControllerFrameLayout videoController;
    public View headerView;
    public FrameLayout titleBar;
    public LinearLayout floatBar;
    public TextView playAllButton2;
    public ImageView moreButton;
    /**
     * Shared by every request and popup. Callbacks change its fields in place, and
     * onSaveInstanceState stores it so that a recreated fragment gets it back.
     */
    public SongForm songForm;
    /**
     * onPause sets this only when it paused a playing video itself, and onResume clears it when it
     * resumes that video.
     */
    public boolean isPauseVideo = false;

    /**
     * Callers must put a SongForm under "songForm" in the bundle, because onActivityCreated and
     * loadData read it from there.
     */
    public static SongListVideoFragment newInstance(Bundle bundle) {
        SongListVideoFragment fragment = new SongListVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_song_list_topic;
    }

    /**
     * Must run after initMiniView has found titleView, imageView, playAllButton and
     * playAllButton2, because the callbacks write to them. Each call queues four independent
     * requests whose answers can come back in any order, and each one updates songForm or the list
     * in place. It runs again after every successful collect or uncollect in showFunctionPopup.
     */
    public void loadData() {
        titleView.setAlpha(0);
        imageView.setAlpha(0);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public int totalDy = 0; // 记录垂直滚动的总距离

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy; // 实时累加垂直滚动的距离
            }
        });
        // songForm is read from the arguments again here, which replaces any copy
        // onActivityCreated took from saved state.
        if (listType == 0) {
            songForm = (SongForm) getArguments().getSerializable("songForm");
            // 获取收藏数
            RetrofitHttp.getService(MusicApi.class).getCollectionDetail(songForm.id).enqueue(new BaseCallback<SongForm>() {
                @Override
                public void onSuccess(SongForm data) {
                    // Only the collected count is copied into songForm; the rest of the returned
                    // form is dropped.
                    songForm.collectedAmount = data.collectedAmount;
                }
            });

            // 获取“已收藏”信息
            RetrofitHttp.getService(MusicApi.class).checkCollectionCollected(songForm.id).enqueue(new BaseCallback<Boolean>() {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onSuccess(Boolean data) {
                    // favorited stays null until this answer arrives, and showFunctionPopup and
                    // onCollect treat null as not collected.
                    songForm.favorited = data;
                    titleView.setText(songForm.name);
                }
            });

            RetrofitHttp.getService(CommentApi.class).getCommentCount(songForm.id).enqueue(new BaseCallback<Integer>() {
                @Override
                public void onSuccess(Integer data) {
                    // The count is later passed to showFunctionPopup as the comments value.
                    commentCount = data;
                }

                @Override
                public void onFailure(HttpResult<Integer> failure, String url, String msg) {
                    super.onFailure(failure, url, msg);
                }
            });
            // 获取歌曲列表
            RetrofitHttp.getService(MusicApi.class).getCollectionSongs(songForm.id, 1, 1000).enqueue(new BaseCallback<HttpDataRecords<Song>>() {
                @Override
                public void onSuccess(HttpDataRecords<Song> data) {
                    // replaceData swaps in the whole list, so a repeated loadData does not append
                    // duplicates.
                    quickAdapter.replaceData(data.records);
                    // Both labels use the size of the adapter data, which leaves out the header
                    // row; for example, 12 songs give 全部播放（12）.
                    playAllButton.setText("全部播放（" + quickAdapter.getData().size() + "）");
                    playAllButton2.setText("全部播放（" + quickAdapter.getData().size() + "）");
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    /**
     * 全屏初始化
     */
    public final void initFullView() {
        // Sets up landscape. rootView now points at the full frame, so the lookups below search
        // only that layout, and the list-related fields remain null.
        rootView = frameFullView;

        // title bar
        backButton = rootView.findViewById(R.id.button_back);

        // video player
        videoPlayer = rootView.findViewById(R.id.video_form_player);
        videoController = rootView.findViewById(R.id.controller_view);

        // title bar
        backButton.setOnClickListener(view -> {
            // Going back to portrait recreates the activity, which then builds the mini view
            // instead; as from the window icon, the player is paused and its state saved first.
            videoPlayer.pause();
            videoPlayer.saveState();
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });

        // 准备video player
        videoPlayer.setSurfacePlotUrl(songForm.coverImageUrl);
        videoPlayer.showVideo();
        // The player is initialised and bound to its controller before its URL is set. prepare and
        // start come last, after the corner icon has been rewired.
        videoPlayer.initPlayer();
        videoController.bindVideoLayout(videoPlayer);
        videoController.resizePlayButton();
        videoPlayer.setUrl(songForm.coverVideoUrl);
        videoPlayer.setMute(false);
        // In this layout the corner icon means back to window. Its click does the same pause, save
        // and portrait request as the back button.
        videoController.getIvFullWindow().setImageResource(R.mipmap.icon_window);
        videoController.getIvFullWindow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.pause();
                videoPlayer.saveState();
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        // Unlike initHeaderView, this path makes no isInitialized check: the player is
        // initialised, prepared and started every time this layout is built.
        videoPlayer.prepare();
        videoController.onPlaybackStart();
        videoPlayer.start();
    }

    /**
     * initMiniView calls this just before loadData. It has no body, and because it is final it
     * cannot be overridden.
     */
    public final void onPostInit() {

    }

    /**
     * Needs headerView, videoPlayer, videoController, moreButton, playAllButton and playAllButton2
     * already found by initMiniView, and songForm already set.
     */
    public void initHeaderView() {
        // The shareButton frame opens the function popup, and sharing is one of that popup's
        // actions.
        FrameLayout frameLayout = headerView.findViewById(R.id.shareButton);
        TextView titleTextview = headerView.findViewById(R.id.titleTextview);
        TextView contentTextview = headerView.findViewById(R.id.contentTextview);
        // 设置video player
        videoPlayer.setSurfacePlotUrl(songForm.coverImageUrl);
        titleTextview.setText(songForm.name);
        contentTextview.setText(songForm.intro);

        TextView fullscreenTextView = headerView.findViewById(R.id.textView_fullscreen);

        // With no cover video URL the player is hidden and the full-window icon gets no click
        // handler.
        if (TextUtils.isEmpty(songForm.coverVideoUrl)) {
            videoPlayer.hideVideo();
        } else {
            // 设置video player
            videoPlayer.showVideo();
            // When the underlying player already reports that it is initialised, it is reused and
            // playback starts through the controller's play button instead of a fresh prepare and
            // start.
            if (!videoPlayer.getVideoPlayer().isInitialized()) {
                videoPlayer.initPlayer();
                videoController.bindVideoLayout(videoPlayer);
                videoPlayer.setUrl(songForm.coverVideoUrl);
                videoPlayer.setMute(false);
                videoPlayer.prepare();
                videoController.onPlaybackStart();
                videoPlayer.start();
            } else {
                videoPlayer.reusePlayer();
                videoController.bindVideoLayout(videoPlayer);
                videoPlayer.setUrl(songForm.coverVideoUrl);
                videoPlayer.setMute(false);
                videoController.clickPlayButton();
            }

            videoController.getIvFullWindow().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoPlayer.pause();
                    videoPlayer.saveState();
                    // Mirrors the landscape back button: the player is paused and its state saved
                    // before landscape is requested.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }

        frameLayout.setOnClickListener(v -> {
            // commentCount holds whatever count has arrived by the time of the click, and 0 if none
            // has.
            showFunctionPopup(commentCount);
        });

        View multipleSelectButton = headerView.findViewById(R.id.multipleSelectButton);
        multipleSelectButton.setOnClickListener(v -> {
            // The popup receives the adapter's current song list, so it holds only the songs that
            // have loaded by the time of the click.
            BasePopupView popup = new CollectionManagementPopup(v.getContext(), quickAdapter.getData(), "批量操作", false);
            new XPopup.Builder(v.getContext()).asCustom(popup);
            popup.show();
        });
        moreButton.setOnClickListener(view -> {
            // The more button replays the multiple-select click, so both open the same batch
            // popup.
            multipleSelectButton.performClick();
        });

        playAllButton.setOnClickListener(view -> {
            List<Song> playList = quickAdapter.getData();
            // An empty list does nothing. Otherwise playback starts at the first song and queues
            // the whole list.
            if (playList.isEmpty()) {
                return;
            }
            SongPlayer.getInstance().playSongInList(playList.get(0), playList);
        });

        // The float bar's copy of the button delegates, so both buttons share one click handler.
        playAllButton2.setOnClickListener(v -> playAllButton.performClick());
    }

    /***
     * 小屏初始化
     */
    public final void initMiniView() {
        // Sets up portrait and builds the list. It finds the views, creates the adapter and
        // header, then calls onPostInit, loadData and initHeaderView in that order, because the
        // last two rely on views found here.
        rootView = frameMiniView;

        recyclerView = rootView.findViewById(R.id.list_view);
        titleView = rootView.findViewById(R.id.title2);
        imageView = rootView.findViewById(R.id.background);
        titleBar = rootView.findViewById(R.id.title_bar);
        View backButton = rootView.findViewById(R.id.button_back_mini);

        backButton.setOnClickListener(v -> {
            // Leaving from the list releases the player before finishing the activity, the same as
            // a back press in portrait.
            videoPlayer.release();
            getActivity().finish();
        });

        // 拦截触摸事件，不向下层传递
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        floatBar = rootView.findViewById(R.id.float_bar);
        playAllButton2 = rootView.findViewById(R.id.play_all_button2);
        moreButton = rootView.findViewById(R.id.more_button);

        // Layout 布局设置
        titleBar.getLayoutParams().height += BarUtils.getStatusBarHeight();

        // Recyclerview 列表设置
        listType = getArguments().getInt("LIST_TYPE", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that its own size does not change with the adapter contents.
        recyclerView.setHasFixedSize(true);
        quickAdapter = new SongQuickAdapter();
        quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(quickAdapter);

        // Header View
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_song_list_header_view, null);
        // The header becomes the adapter's first row and scrolls with the songs. getData does not
        // include it, so the counts above cover songs only.
        quickAdapter.setHeaderView(headerView);
        playAllButton = headerView.findViewById(R.id.hero_play_all2);
        header = headerView.findViewById(R.id.header_bar);

        videoPlayer = rootView.findViewById(R.id.video_form_player);
        videoController = rootView.findViewById(R.id.controller_view);

        onPostInit();

        loadData();

        initHeaderView();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int[] loc1 = new int[2], loc2 = new int[2];
                header.getLocationInWindow(loc1);
                videoPlayer.getLocationInWindow(loc2);
                // loc1[1] is the header bar's top in the window and loc2[1] is the player's top.
                // Example: player top 100, height 300 and header top 380 give 380 - 300 - 100 =
                // -20, so the float bar shows; a header top of 450 gives 50 and hides it.
                if (loc1[1] - videoPlayer.getHeight() - loc2[1] <= 0) { // 头部到顶部距离 <= 播放器区域
                    floatBar.setVisibility(View.VISIBLE);
                } else {
                    floatBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // In landscape, back only returns to portrait after saving the player; in portrait it
        // releases the player and finishes. Both branches return true, so the press is always
        // consumed.
        setOnBackPressListener(new BackPressListener() {
            @Override
            public boolean onBackPress() {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    videoPlayer.pause();
                    videoPlayer.saveState();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }

                videoPlayer.release();
                getActivity().finish();
                return true;
            }
        });

        // 读取配置信息
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments, so a recreated fragment keeps the
            // form it last saved, including favourite changes.
            songForm = (SongForm) savedInstanceState.getSerializable("songForm");
        } else {
            songForm = (SongForm) getArguments().getSerializable("songForm");
        }

        Configuration configuration = getResources().getConfiguration();
        // The orientation alone picks the layout. The activity's player bar is shown in portrait
        // and hidden in landscape.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((OratationActivity) getActivity()).setPlayerBarHidden(false);
            frameMiniView.setVisibility(View.VISIBLE);
            frameFullView.setVisibility(View.GONE);
            initMiniView();
        } else {
            ((OratationActivity) getActivity()).setPlayerBarHidden(true);
            frameMiniView.setVisibility(View.GONE);
            frameFullView.setVisibility(View.VISIBLE);
            initFullView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // quickAdapter is null in landscape, where the list was never built, so there the whole
        // event is ignored, the video pause included.
        if (quickAdapter == null) return;
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Redraws every row so the list reflects the new play state.
            quickAdapter.notifyDataSetChanged();
        }
        // When songChanged is set, the cover video pauses, presumably so it doesn't play alongside
        // other audio, but only if a video exists.
        if (event.songChanged && !TextUtils.isEmpty(songForm.coverVideoUrl))
            videoPlayer.pause();
    }

    /**
     * 只有在 onPause之前是播放状态，在回来后onResume需要重新start
     */
    @Override
    public void onPause() {
        super.onPause();

        // 只有播放才会在回来时调用
        if (videoPlayer.isPrepared() && videoPlayer.isStarted()) {
            // Only a prepared, started and not yet paused video is paused here, so isPauseVideo
            // records exactly the case this fragment caused.
            if (!videoPlayer.isPaused()) {
                videoPlayer.pause();
                isPauseVideo = true;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A video that was already paused before onPause has a false flag and stays paused.
        if (isPauseVideo && videoPlayer.isPaused()) {
            isPauseVideo = false;
            videoPlayer.resume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存数据，用于界面关闭后回退的恢复
        outState.putSerializable("songForm", songForm);
        super.onSaveInstanceState(outState);
    }

    // 启动函数，静态的
    public static void start(Context context, SongForm songForm) {
        // Stores songForm under the same key that onActivityCreated and loadData read.
        Bundle bundle = new Bundle();
        bundle.putSerializable("songForm", songForm);
        OratationActivity.start(context, SongListVideoFragment.class, bundle);
    }

    /**
     * 进入Popup
     */
    public void showFunctionPopup(int comments) {
        // 1. 创建 Popup
        BasePopupView popup = new VideoFormFunPopup(getContext(), songForm.favorited == null ? false : songForm.favorited, songForm.collectedAmount, comments, new VideoFormFunPopup.ActionListener() {
            // The popup gets favorited with null passed as false, the collected count as loaded so
            // far, and the comment count given by the caller.
            @Override
            public void onCollect(VideoFormFunPopup popup) {
                // Without a logged-in user the popup stays open and a LoginRequiredEvent is posted
                // instead.
                if (App.user == null) {
                    //没有用户，无法收藏
                    ToastUtils.showShort("请先登录");
                    eventBus.post(new LoginRequiredEvent(getContext()));
                    return;
                }

                // 执行取消收藏 或者 收藏
                if (songForm.favorited == null || !songForm.favorited) {
                    // The choice follows the cached favorited value, with null counting as not
                    // collected. Each branch changes favorited only on success, then posts a
                    // SongFormToggleEvent and reruns loadData to refresh the counts.
                    RetrofitHttp.getService(MusicApi.class).collectCollection(songForm.id, 0.0, 0.0).enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            ToastUtils.showShort("已收藏");
                            songForm.favorited = true;
                            eventBus.post(new SongFormToggleEvent(songForm, true));
                            loadData();
                        }
                    });

                } else {
                    RetrofitHttp.getService(MusicApi.class).cancelCollectCollection(songForm.id).enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            ToastUtils.showShort("已取消收藏");
                            songForm.favorited = false;
                            eventBus.post(new SongFormToggleEvent(songForm, false));
                            loadData();
                        }
                    });
                }
                // The popup closes as soon as the request is queued, before its result arrives.
                popup.dismiss();
            }

            @Override
            public void onShare(VideoFormFunPopup popup) {
                // Sharing waits for the image at imagePath to load. onResourceReady is the only
                // place that shares and dismisses, so the popup stays open until the image is
                // ready.
                Glide.with(getContext()).load(songForm.imagePath).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        songForm.share(getContext(), resource);
                        popup.dismiss();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }

            @Override
            public void onComment(VideoFormFunPopup popup) {
                if (App.user == null) {
                    //没有用户，无法评论
                    ToastUtils.showShort("请先登录");
                    eventBus.post(new LoginRequiredEvent(getContext()));
                    return;
                }
                // 评论
                // 1. 创建 Popup
                com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder(getContext());
                // moveUpToKeyboard(false) keeps the comment popup from moving up when the keyboard
                // opens.
                builder.moveUpToKeyboard(false);

                BasePopupView popup2 = new CommentPopup(getContext(), songForm, true);

                // 2. 传入弹出内容
                builder.asCustom(popup2);
                // The comment popup is shown before the function popup is dismissed.
                popup2.show();
                popup.dismiss();
            }
        });
        // As in the batch button handler, the builder sets up the popup through asCustom, and show
        // is then called on the popup itself.
        new com.lxj.xpopup.XPopup.Builder(getContext()).asCustom(popup);
        popup.show();
    }
}
