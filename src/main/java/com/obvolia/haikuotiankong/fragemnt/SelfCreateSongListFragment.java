/*
 * Shows one user-created playlist: a header with cover, blurred backdrop, name, collection count,
 * play-all, batch, download and edit buttons, above the playlist's songs. The SongForm comes in
 * through the arguments Bundle under "songForm". onActivityCreated builds the header and the list,
 * then initContent reads the SongForm, binds the header and loads the songs. The toolbar title and
 * backdrop fade in as the list scrolls. PlayStateEvent rebinds the rows, and
 * SelfSongFormsChangedEvent, posted by RenameCallback after a rename, reloads the songs.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.event.PlayStateEvent;
import app.event.SelfSongFormsChangedEvent;
import app.event.TextEvent;
import app.fragment.callback.CollectionPopupRefresher;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.player.SongPlayer;
import app.util.CommonUtils;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自建歌单
 */
public class SelfCreateSongListFragment extends BaseFragment {

    /**
     * Stores the SongForm in a Bundle under "songForm", the key initContent reads back, and asks
     * PlayerBarActivity to host this fragment class with that bundle.
     */
    public static void start(Context context, SongForm songForm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("songForm", songForm);
        PlayerBarActivity.startWithoutHistory(context, SelfCreateSongListFragment.class, bundle);
    }

    /**
     * The bundle must carry a SongForm under "songForm", because initContent casts it directly.
     */
    public static SelfCreateSongListFragment newInstance(Bundle bundle) {
        SelfCreateSongListFragment fragment = new SelfCreateSongListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static accessor that the rename classes use to read and change the same SongForm instance
     * this fragment shows.
     */
    public static SongForm getSongForm(SelfCreateSongListFragment fragment) {
        return fragment.songForm;
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.tvTitle)
    public TextView tvTitle; // 标题

    @BindView(R.id.iv_toolbar)
    public ImageView ivToolbar;   // toobar 展开区域图层

    @BindView(R.id.toolbar)
    public FrameLayout toolbar;

    /**
     * Holds the header view plus the songs. The header sits at adapter position 0, so song i is at
     * position i+1.
     */
    public SongQuickAdapter adapter;

    public SongForm songForm; // 歌单

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_self_create_song_list;
    }

    /**
     * Inflated unattached, then handed to the adapter as its header in bindHeader.
     */
    public View headerView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The parent is passed only so the header's layout params fit the RecyclerView; false
        // leaves attaching to the adapter.
        headerView = getLayoutInflater().inflate(R.layout.header_self_create_songform, (ViewGroup) recyclerView.getParent(), false);

        // 状态栏填充
        BarUtils.addMarginTopEqualStatusBarHeight(headerView.findViewById(R.id.headerView));
        // Grows the toolbar by the status bar height so its content clears the status bar filled
        // above.
        toolbar.getLayoutParams().height = BarUtils.getStatusBarHeight() + toolbar.getLayoutParams().height;

        // Must be set before bindHeader and loadSongs, because both write the song count into it.
        playAllText = headerView.findViewById(R.id.tv_play_all); // “播放全部” 文字会根据数据大小进行更新

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new SongQuickAdapter(3);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // Adds 10dp above the first song and below the last. With the header at 0 and 5 songs, the
        // first song is at pos 1 and the last at pos 5, which equals the data size; the header
        // gets neither offset. With a single song, pos 1 gets both.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // This position counts the header, which is why it is compared with 1 and with the
                // data size rather than 0 and size-1.
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (pos == 1) {
                    outRect.top = CommonUtils.dpToPx(view.getContext(), 10.0f);
                }
                if (pos == adapter.getData().size()) {
                    outRect.bottom = CommonUtils.dpToPx(view.getContext(), 10.0f);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Runs last because it needs adapter, headerView and playAllText, all of which are set
        // above.
        initContent();
    }

    public void initContent() {
        // The title and backdrop start invisible and are revealed by the scroll listener below.
        tvTitle.setAlpha(0.0f);
        ivToolbar.setAlpha(0.0f);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy adds signed deltas, so scrolling back up lowers the alpha again. The
                // alpha is totalDy / (3 × title height): with a 50px title, 75px of scroll gives
                // 0.5 and 150px gives 1.0. Larger totals are passed on as they are.
                totalDy += dy;
                tvTitle.setAlpha(totalDy * 1.0f / (tvTitle.getHeight() * 3));
                ivToolbar.setAlpha(totalDy * 1.0f / (tvTitle.getHeight() * 3));
            }

            // A field of the anonymous listener, so it starts at 0 and lasts as long as the
            // listener.
            public int totalDy;
        });


        // 解析歌单数据
        Bundle bundle = getArguments();
        // The key matches the one written by start(), and the cast expects a SongForm there.
        songForm = (SongForm) bundle.getSerializable("songForm");


        // The adapter gets the playlist id before bindHeader and loadSongs give it any content.
        adapter.setSource(this.songForm.id);
        // 标题

        bindHeader();

        eventBus.post(new TextEvent(songForm.name));

        // Runs after bindHeader, so its count update replaces the count bindHeader wrote before
        // the songs arrived.
        loadSongs();
    }

    public TextView playAllText; // 全部播放 文本

    /**
     * Requests the playlist's songs with the arguments 1 and 1000. On success it replaces the
     * adapter's rows and rewrites the play-all count. It runs at start and on every
     * SelfSongFormsChangedEvent; replaceData, not an add, keeps reloads from duplicating rows.
     */
    public void loadSongs() {
        RetrofitHttp.getService(MusicApi.class)
                .getPlaylistSongPage(songForm.id, 1, 1000)
                .enqueue(new BaseCallback<HttpDataRecords<Song>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<Song> data) {
                        adapter.replaceData(data.records);
                        // For example, 12 songs gives 全部播放（12）.
                        playAllText.setText("全部播放（" + adapter.getData().size() + "）");
                    }
                });
    }

    /**
     * Fills the header from songForm and wires its buttons. It runs once from initContent; later
     * renames update the title views directly in RenameCallback.
     */
    public void bindHeader() {
        tvTitle.setText(songForm.name);

        TextView tvHeaderTitle = headerView.findViewById(R.id.tv_name);
        TextView editButton = headerView.findViewById(R.id.buttonEdit);

        ImageView ivBlurCover = headerView.findViewById(R.id.iv_blur_cover); // 高斯模糊底图
        // Registering the header puts it at adapter position 0, which the item decoration's
        // position checks rely on.
        adapter.setHeaderView(headerView);

        ImageView ivSongFormCover = headerView.findViewById(R.id.iv_song_form_cover);
        Glide.with(this).load(songForm.imagePath).transition(withCrossFade())
                .placeholder(R.drawable.shape_circle_cover).into(ivSongFormCover);

        // Blurred backdrop. An empty imagePath falls back to the placeholder drawable so an image
        // still loads. On success the drawable's alpha is set to 160 of 255 and it is also placed
        // into ivToolbar, on top of the scroll-driven view alpha.
        Glide.with(this).load(TextUtils.isEmpty(songForm.imagePath) ? (Object) R.drawable.shape_circle_cover : (Object) songForm.imagePath).transform(
                new BlurTransformation(50, 8))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        resource.setAlpha(160);
                        ivToolbar.setImageDrawable(resource);
                        // Returning false lets Glide go on to set the drawable into ivBlurCover as
                        // usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling for
                        // ivBlurCover.
                        return false;
                    }
                }).into(ivBlurCover);

        tvHeaderTitle.setText(songForm.name);

        // Counts whatever the adapter holds at this point; loadSongs writes the count again once
        // the songs arrive.
        playAllText.setText("全部播放（" + adapter.getData().size() + "）");

        TextView tvCollectionAmount = headerView.findViewById(R.id.tv_collection_amount);  // 收藏
        tvCollectionAmount.setText("收藏量 " + songForm.collectedAmount);

        playAllText.setOnClickListener(v -> {
            // An empty list shows a hint toast instead of playing. Otherwise playback starts at
            // the first song, with the whole list passed along.
            if (adapter.getData().size() == 0) {
                ToastUtils.showShort("快去添加几首歌曲进来吧~");
                return;
            }
            SongPlayer.getInstance().playSongInList(adapter.getData().get(0), adapter.getData());
        });

        headerView.findViewById(R.id.batch).setOnClickListener(v -> {
            // The popup gets the adapter's live song list. asCustom applies the builder's
            // settings, including CollectionPopupRefresher (given this fragment and the popup) as
            // the callback, and the popup is then shown directly.
            CollectionManagementPopup popup = new CollectionManagementPopup(v.getContext(),
                    adapter.getData(),
                    "批量操作",
                    false);
            new XPopup.Builder(v.getContext())
                    .setPopupCallback(new CollectionPopupRefresher(this, popup))
                    .asCustom(popup);
            popup.show();
        });

        headerView.findViewById(R.id.download).setOnClickListener(v -> {
            // Same popup type and arguments as batch, but no callback is set, so this fragment is
            // not notified when it closes.
            BasePopupView popup = new CollectionManagementPopup(v.getContext(),
                    adapter.getData(),
                    "批量操作",
                    false);
            new XPopup.Builder(v.getContext())
                    .asCustom(popup);
            popup.show();
        });

        // Passes the header name view so a rename can update it alongside tvTitle.
        editButton.setOnClickListener(new EditNameClickListener(this, tvHeaderTitle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // Rebinds all rows without reloading, so each row is redrawn after a play-state change.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelfSongFormsChangedEvent event) {
        // Reloads only the songs and the play-all count; the header name and collection count are
        // not rebuilt here.
        loadSongs();
    }

    @OnClick(R.id.goBack)
    public void backClick() {
        // Butter Knife wires this to R.id.goBack through a debouncing listener in the ViewBinding.
        getActivity().onBackPressed();
    }
}
