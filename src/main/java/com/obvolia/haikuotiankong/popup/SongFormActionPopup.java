/*
 * Bottom popup for a song form, showing its image, name and intro, with a share row and one
 * multipurpose row. The constructor flags set that row's role: isMyCreate turns it into delete;
 * otherwise showFavorite shows it as collect or uncollect; with neither it is hidden. Each
 * successful request shows a toast, posts an event and dismisses. The popup stays open otherwise.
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
import com.bumptech.glide.Glide;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.SongFormSelectEvent;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 歌单操作（分享、收藏/取消收藏，或删除自建歌单）. For an own playlist the favourite row deletes
 * the playlist; otherwise it collects or uncollects the list.
 */
public class SongFormActionPopup extends BaseBottomPopup {
    @BindView(R.id.ivPoster)
    public ImageView ivPoster;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvIntro)
    public TextView tvIntro;
    @BindView(R.id.tvShare)
    public TextView tvShare;

    public SongForm songForm;
    /**
     * Ignored when isMyCreate is true, because that case is checked first in both onCreate and
     * favoriteClick.
     */
    public boolean showFavorite = true;
    public boolean isMyCreate;

    public SongFormActionPopup(@NonNull Context context, SongForm songForm) {
        // Two-argument form: favourite row shown, and not treated as the user's own form.
        this(context, songForm, true, false);
    }

    public SongFormActionPopup(@NonNull Context context, SongForm songForm, boolean showFavorite, boolean isMyCreate) {
        super(context);
        this.songForm = songForm;
        this.showFavorite = showFavorite;
        this.isMyCreate = isMyCreate;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_song_form_action;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The placeholder shows while the image loads.
        Glide.with(ivPoster).load(songForm.imagePath).placeholder(R.drawable.category_item_bg_radius_4).into(ivPoster);
        tvName.setText(songForm.name);
        tvIntro.setText(songForm.intro);
        TextView tvFavorite = getPopupImplView().findViewById(R.id.tvFavorite);
        if (isMyCreate) {
            tvFavorite.setText("删除歌单");
        } else if (showFavorite) {
            // The label follows the answer from obtainFavorited; until it arrives, the row keeps
            // the layout's text.
            songForm.obtainFavorited(favorited -> tvFavorite.setText(favorited ? "取消收藏" : "收藏"));
        } else {
            tvFavorite.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tvShare)
    public void shareClick() {
        songForm.share(getContext());
        dismiss();
    }

    @OnClick(R.id.tvFavorite)
    public void favoriteClick() {
        if (isMyCreate) {
            RetrofitHttp.getService(MusicApi.class).deletePlaylist(songForm.id)
                    .enqueue(new BaseCallback<Map>() {
                        @Override
                        public void onSuccess(Map data) {
                            ToastUtils.showShort("已删除");
                            // MeSongListFragment drops the selected form from its list.
                            EventBus.getDefault().post(new SongFormSelectEvent(songForm));
                            dismiss();
                        }
                    });
            // Returning here means a delete never falls through to the favourite toggle.
            return;
        }
        // The state is asked for again at tap time, so the request matches the form's current
        // state rather than the label.
        songForm.obtainFavorited(favorited -> {
            if (favorited) {
                RetrofitHttp.getService(MusicApi.class).cancelCollectCollection(songForm.id)
                        .enqueue(new BaseCallback<Map>() {
                            @Override
                            public void onSuccess(Map data) {
                                ToastUtils.showShort("已取消收藏");
                                // The flag is updated only after success, so a failed request
                                // leaves it as it was.
                                songForm.favorited = false;
                                EventBus.getDefault().post(new SongFormToggleEvent(songForm, false));
                                dismiss();
                            }
                        });
            } else {
                RetrofitHttp.getService(MusicApi.class).collectCollection(songForm.id, 0.0, 0.0)
                        .enqueue(new BaseCallback<Map>() {
                            @Override
                            public void onSuccess(Map data) {
                                ToastUtils.showShort("已收藏");
                                songForm.favorited = true;
                                EventBus.getDefault().post(new SongFormToggleEvent(songForm, true));
                                dismiss();
                            }
                        });
            }
        });
    }
}
