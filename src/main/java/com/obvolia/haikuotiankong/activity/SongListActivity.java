/*
 * Shows one song list with its poster, name, intro, favorite count and songs, plus a button to
 * collect or uncollect it. The list either arrives as a serialized songForm extra or, when opened
 * from a link, is fetched by the link's id query parameter. Both paths end in showSongForm, which
 * creates the adapter and then loads the songs and the favorite state. The favorite button's text
 * doubles as its state, and events from elsewhere reload the songs or redraw the rows.
 */
package com.obvolia.haikuotiankong.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.event.SongFavoriteEvent;
import app.event.PlayStateEvent;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.net.api.UserApi;
import app.player.SongPlayer;
import app.util.ViewUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class SongListActivity extends BaseActivity {

    @BindView(R.id.ivPoster)
    public ImageView ivPoster; // 图片
    @BindView(R.id.tvName)
    public TextView tvName; // 歌单名称
    @BindView(R.id.tvIntro)
    public TextView tvIntro; // 歌单介绍
    @BindView(R.id.tvLoveNum)
    public TextView tvLoveNum; // 收藏数量
    @BindView(R.id.bFavorite)
    public Button bFavorite; // 收藏按钮
    @BindView(R.id.rcSongList)
    public RecyclerView rcSongList; // 歌曲列表
    @BindView(R.id.tvPlaylist)
    public TextView tvPlaylist; // 所有播放(歌曲数量)

    public SongForm songForm; //传送过来的歌单
    public SongRecyclerAdapter adapter;
    /**
     * Read from the favorite extra and false when absent. It is handed to the adapter and decides
     * whether a SongFavoriteEvent reloads the list.
     */
    public boolean favorite; //是否是喜欢的个人歌单

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        BarUtils.addMarginTopEqualStatusBarHeight(ViewUtils.getContentView(this));

        try {
            songForm = (SongForm) getIntent().getSerializableExtra("songForm");
            favorite = getIntent().getBooleanExtra("favorite", false);
            if (songForm != null) {
                showSongForm();
            } else {
                // Without a songForm extra, the activity expects a data URI carrying an id query.
                // If there is no data either, the exception is caught and printed and the views
                // stay unfilled.
                String collectionId = getIntent().getData().getQueryParameter("id");
                RetrofitHttp.getService(MusicApi.class)
                    .getCollectionDetail(collectionId)
                    .enqueue(new BaseCallback<SongForm>() {
                        @Override
                        public void onSuccess(SongForm result) {
                            songForm = result;
                            showSongForm();
                        }
                    });
            }
        } catch (Exception e) {
            e.printStackTrace();
            
        }
    }

    public static void start(Context context, SongForm form) {
        start(context, form, false);
    }

    public static void start(Context context, SongForm form, boolean favorite) {
        Intent intent = new Intent(context, SongListActivity.class);
        intent.putExtra("songForm", form);
        intent.putExtra("favorite", favorite);
        context.startActivity(intent);
    }

    public void showSongForm() {
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(songForm.imagePath);
        requestBuilder = requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder = requestBuilder.addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        requestBuilder.into(ivPoster);
        tvName.setText(songForm.name);
        tvIntro.setText(songForm.intro);
        tvLoveNum.setText("收藏数量 " + songForm.collectedAmount);
        // loadSongs and both event handlers use the adapter created here, so they depend on this
        // method having run first.
        adapter = new SongRecyclerAdapter(favorite);
        rcSongList.setLayoutManager(new LinearLayoutManager(this));
        rcSongList.setHasFixedSize(true);
        rcSongList.setAdapter(adapter);
        loadSongs();
        updateFavoriteButton();
    }

    public void loadSongs() {
        Call<HttpResult<HttpDataRecords<Song>>> call;
        // Type 2 lists are the user's own favorites and are fetched from UserApi. Any other type
        // goes to MusicApi with collectionId when it is set, else id; for example, a null
        // collectionId and id 7 request list 7.
        if (songForm.type == 2) {
            call = RetrofitHttp.getService(UserApi.class).getFavoriteSongs(1, 1000);
        } else {
            String id = songForm.collectionId == null ? songForm.id : songForm.collectionId;
            call = RetrofitHttp.getService(MusicApi.class).getCollectionSongs(id, 1, 1000);
        }
        call.enqueue(new BaseCallback<HttpDataRecords<Song>>() {
            @Override
            public void onSuccess(HttpDataRecords<Song> result) {
                adapter.setData(result.records);
                // The count is read from the adapter after setData, so 12 records label the
                // play-all button with 12.
                tvPlaylist.setText("全部播放（" + adapter.getItemCount() + "）");
            }
        });
    }

    public final void updateFavoriteButton() {
        // Logged-out users get no lookup, so the button keeps whatever text the layout gives it.
        if (App.user == null)
            return;
        songForm.obtainFavorited(favorited -> {
            bFavorite.setText(favorited ? "已收藏" : "收藏");
        });
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.bFavorite)
    public void favoriteClick(View view) {
        if (App.user == null) {
            ToastUtils.showShort("请先登录");
            return;
        }
        // The current label stands for the state: only the exact uncollected text leads to
        // collect, and any other text leads to cancel. Each success flips the label and emits a
        // SongFormToggleEvent carrying the new state.
        String title = bFavorite.getText().toString();
        // Falls back to songForm.id whenever collectionId is empty, whereas loadSongs falls
        // back only when collectionId is null.
        String collectionId = StringUtils.isEmpty(songForm.collectionId) ? songForm.id : songForm.collectionId;
        if (title.equals("收藏")) {
            RetrofitHttp.getService(MusicApi.class)
                    .collectCollection(collectionId, 0, 0)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map result) {
                            ToastUtils.showShort("已收藏");
                            bFavorite.setText("已收藏");
                            eventBus.post(new SongFormToggleEvent(songForm, true));
                        }
                    });
        } else {
            RetrofitHttp.getService(MusicApi.class)
                    .cancelCollectCollection(collectionId)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map result) {
                            ToastUtils.showShort("已取消收藏");
                            bFavorite.setText("收藏");
                            eventBus.post(new SongFormToggleEvent(songForm, false));
                        }
                    });
        }
    }

    @OnClick(R.id.ivShare)
    public void shareClick(View view) {
        songForm.share(this, ivPoster.getDrawable());
    }

    public void allPlayClick(View view) {
        // nothing to play before the list is loaded or when it is empty
        if (adapter == null || adapter.getData().isEmpty())
            return;
        // Starts the first song and passes the whole loaded list as the second argument.
        SongPlayer.getInstance().playSongInList(adapter.getData().get(0), adapter.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongFavoriteEvent event) {
        // Reloads only when the screen was opened with favorite set; other lists keep their songs.
        if (this.favorite)
            loadSongs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // Redraws every row so changed song flags show without a reload; before the list has come
        // there are no rows.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
