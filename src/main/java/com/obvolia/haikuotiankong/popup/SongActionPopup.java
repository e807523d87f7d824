/*
 * Bottom popup showing a song's poster, name and singer, with rows for download, share, favourite,
 * comment, adding to a song form and delete. Favourite asks the song whether it is favourited,
 * then collects or cancels through MusicApi. On success it sets song.favorited, posts
 * SongFavoriteEvent and dismisses. Delete follows actionMode. Comment and add-to-form dismiss this
 * popup before opening CommentPopup or ChoiceSongFormPopup.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.SongFavoriteEvent;
import app.event.SongToggleEvent;
import app.event.SelfSongFormsChangedEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 歌曲操作（下载、分享、收藏、评论、加入歌单、删除）. The action mode says where the song was
 * listed, and so what delete does: 0 no delete, 1 favourites (cancel the favourite), 2 local
 * downloads (remove the local song), 3 own playlist with id source (remove it from that list).
 */
public class SongActionPopup extends BaseBottomPopup {
    @BindView(R.id.ivPoster)
    public ImageView ivPoster;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvSinger)
    public TextView tvSinger;
    @BindView(R.id.tvDownload)
    public TextView tvDownload;
    @BindView(R.id.tvShare)
    public TextView tvShare;
    @BindView(R.id.tvFavorite)
    public TextView tvFavorite;
    @BindView(R.id.tvDelete)
    public TextView tvDelete;

    /**
     * This is the caller's object: the favourite calls change its favorited flag in place.
     */
    public Song song;
    public int actionMode;
    /**
     * Playlist id, used only in mode 3; the three-argument constructor leaves it null.
     */
    public String source;

    public SongActionPopup(@NonNull Context context, Song song, int actionMode) {
        this(context, song, actionMode, null);
    }

    public SongActionPopup(@NonNull Context context, Song song, int actionMode, String source) {
        super(context);
        this.song = song;
        this.actionMode = actionMode;
        this.source = source;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_song_action;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        song.displayPoster(ivPoster);
        tvName.setText(song.songName);
        tvSinger.setText(song.getSinger());
        // Mode 0 hides delete, so deleteClick is reached only in modes 1 to 3.
        tvDelete.setVisibility(actionMode == 0 ? View.GONE : View.VISIBLE);
        // Guests are not asked, so opening the popup shows no login toast.
        if (App.user != null) {
            // Without a user the row keeps its layout text; a tap still asks for the state in
            // favoriteClick.
            song.obtainFavorited(favorited -> tvFavorite.setText(favorited ? "取消收藏" : "收藏"));
        }
        // Download and share are wired here rather than with @OnClick; both close the popup at
        // once, without waiting for any result.
        tvDownload.setOnClickListener(v -> {
            song.download();
            dismiss();
        });
        tvShare.setOnClickListener(v -> {
            song.share(getContext());
            dismiss();
        });
    }

    @OnClick(R.id.tvFavorite)
    public void favoriteClick() {
        // The state is asked for again on each tap instead of read from the label, so the request
        // matches the song's current state.
        song.obtainFavorited(favorited -> {
            if (favorited) {
                cancelFavorite();
            } else {
                RetrofitHttp.getService(MusicApi.class).collectSong(song.id, 0.0, 0.0)
                        .enqueue(new BaseCallback<Map>() {
                            @Override
                            public void onSuccess(Map data) {
                                ToastUtils.showShort("已收藏");
                                song.favorited = true;
                                EventBus.getDefault().post(new SongFavoriteEvent(song, true));
                                dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Used by the favourite row and by delete in mode 1. Only onSuccess dismisses, so the popup
     * stays open unless the request succeeds.
     */
    public final void cancelFavorite() {
        RetrofitHttp.getService(MusicApi.class).cancelCollectSong(song.id)
                .enqueue(new BaseCallback<Map>() {
                    @Override
                    public void onSuccess(Map data) {
                        ToastUtils.showShort("已取消收藏");
                        song.favorited = false;
                        EventBus.getDefault().post(new SongFavoriteEvent(song, false));
                        dismiss();
                    }
                });
    }

    @OnClick(R.id.tvDelete)
    public void deleteClick() {
        if (actionMode == 1) {
            cancelFavorite();
        } else if (actionMode == 2) {
            // Mode 2 sends no request: removal is left to whoever handles SongToggleEvent with
            // false, and the popup closes at once.
            EventBus.getDefault().post(new SongToggleEvent(song, false));
            dismiss();
        } else if (actionMode == 3) {
            // Mode 3 removes the song from the playlist given by source, then posts
            // SelfSongFormsChangedEvent, which carries no data.
            RetrofitHttp.getService(MusicApi.class).removePlaylistSong(source, song.id)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            ToastUtils.showShort("已删除");
                            EventBus.getDefault().post(new SelfSongFormsChangedEvent());
                            dismiss();
                        }
                    });
        }
    }

    @OnClick(R.id.tvComment)
    public void commentClick() {
        // This popup closes first, so only the comment popup stays on screen.
        dismiss();
        new XPopup.Builder(getContext()).asCustom(new CommentPopup(getContext(), song, true)).show();
    }

    @OnClick(R.id.tvAddToSongForm)
    public void addToSongForm() {
        dismiss();
        new XPopup.Builder(getContext()).asCustom(new ChoiceSongFormPopup(getContext(), song)).show();
    }
}
