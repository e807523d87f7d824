/*
 * Binds each Song to an item_song_1 row and reflects the shared player's state in it. convert
 * compares the song's id with the player's current song to choose a highlighted, wider-padded
 * style or a normal style. It then loads the ic_spinkit animation with Glide into whichever icon
 * is visible, and freezes the animation shortly after loading while the player is not playing.
 * Tapping the row pauses or starts playback of that song within the adapter's whole data list. The
 * option button opens a SongActionPopup configured by actionMode, and by source in mode 3.
 */
package com.obvolia.haikuotiankong.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.SongActionPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.player.Player;
import app.player.SongPlayer;
import app.util.CommonUtils;

/**
 * 歌曲列表的Adapter
 */
public class SongQuickAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    /**
     * Set from SongPlayer.getInstance() in the constructor; every row of this adapter reads and
     * drives this one player.
     */
    public Player player;
    /**
     * Passed to each SongActionPopup; only the value 3 also forwards source.
     */
    public int actionMode;
    /**
     * Only used when actionMode is 3; neither constructor sets it, so it stays null until
     * setSource is called.
     */
    public String source;


    public SongQuickAdapter() {
        // Defaults actionMode to 0, which opens the popup without source.
        this(0);
    }

    /**
     * @param actionMode 动作模式
     * <p>
     * 创建一个{@link SongQuickAdapter}
     */
    public SongQuickAdapter(int actionMode) {
        super(R.layout.item_song_1);
        this.actionMode = actionMode;
        this.player = SongPlayer.getInstance();
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Reads the theme's discPlaceholderDrawable attribute; getResourceId falls back to 0 when
        // the theme lacks it, and the TypedArray is recycled right after reading.
        final TypedArray a = recyclerView.getContext().obtainStyledAttributes(new int[]{R.attr.discPlaceholderDrawable});
        final int discPlaceholderResId = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Song song) {
        TextView titleText = holder.getView(R.id.title_text);
        ImageView playIcon = holder.getView(R.id.play_icon);
        FrameLayout playingLayout = holder.getView(R.id.playing_layout);
        TextView singerText = holder.getView(R.id.sing_text);
        holder.setText(R.id.title_text, song.songName);
        holder.setText(R.id.sing_text, song.getSinger());
        song.displayPoster(holder.getView(R.id.cover_image));
        // 播放效果，当前歌曲改变样式
        ImageView mImageViewPlayIcon = holder.getView(R.id.playing_icon);
        ImageView mImageViewPlayingIcon = holder.getView(R.id.playing_anim);
        // A row counts as current only when the player has a song and the ids match by equals; a
        // null song.id would throw here.
        if (player.getCurrentSong() != null && song.id.equals(player.getCurrentSong().id)) {//正在播放
            titleText.setSelected(true);
            singerText.setSelected(true);
            // The current row gets 32dp horizontal padding and the others 16dp, with 11dp vertical
            // in both. Each branch sets every padding, selection and visibility value, so a
            // recycled holder keeps no styling from its previous song.
            int padding32 = CommonUtils.dpToPx(holder.itemView.getContext(), 32);
            int padding11 = CommonUtils.dpToPx(holder.itemView.getContext(), 11);
            holder.itemView.setPadding(padding32, padding11, padding32, padding11);
            playingLayout.setVisibility(View.VISIBLE);
            holder.itemView.setSelected(true);
            mImageViewPlayIcon.setVisibility(View.GONE);
            mImageViewPlayingIcon.setVisibility(View.VISIBLE);
            int placeholderResId = R.drawable.ic_spinkit;
            RequestBuilder<Drawable> request = Glide.with(holder.itemView)
                    .load(placeholderResId);
            request.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                    // Glide starts an animatable drawable when it sets it on the ImageView, so the
                    // stop is posted 10 ms later to run after that start; while paused, the
                    // animation holds still.
                    mImageViewPlayIcon.postDelayed(() -> {
                        // The cast relies on ic_spinkit decoding to a GifDrawable.
                        GifDrawable animatable = (GifDrawable) drawable;
                        if (!playerOf(SongQuickAdapter.this).isPlaying()) {
                            animatable.stop();
                        }
                    }, 10);
                    // Returning false lets Glide go on to set the drawable on the target itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
                    // Returning false leaves the failure to Glide's normal handling.
                    return false;
                }
            });
            request.into(mImageViewPlayingIcon);
        } else {//没在播放，给标题和歌手加灰色处理
            titleText.setSelected(false);
            singerText.setSelected(false);
            playingLayout.setVisibility(View.GONE);
            holder.itemView.setSelected(false);
            int padding16 = CommonUtils.dpToPx(holder.itemView.getContext(), 16);
            int padding11 = CommonUtils.dpToPx(holder.itemView.getContext(), 11);
            holder.itemView.setPadding(padding16, padding11, padding16, padding11);
            mImageViewPlayIcon.setVisibility(View.VISIBLE);
            mImageViewPlayingIcon.setVisibility(View.GONE);
            int placeholderResId = R.drawable.ic_spinkit;
            RequestBuilder<Drawable> request = Glide.with(holder.itemView)
                    .load(placeholderResId);
            request.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                    mImageViewPlayIcon.postDelayed(() -> {
                        GifDrawable animatable = (GifDrawable) drawable;
                        if (!playerOf(SongQuickAdapter.this).isPlaying()) {
                            animatable.stop();
                        }
                    }, 10);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
                    return false;
                }
            });
            // Non-current rows load the same animation into play_icon instead of playing_anim, and
            // it is likewise frozen while nothing plays.
            request.into(mImageViewPlayIcon);
        }
        holder.setOnClickListener(R.id.option_btn, v -> {
            BasePopupView popupDialogView;
            // Mode 3 is the only mode that hands source to the popup.
            if (actionMode == 3) {
                popupDialogView = new SongActionPopup(v.getContext(), song, actionMode,this.source);
            } else {
                popupDialogView = new SongActionPopup(v.getContext(), song, actionMode);
            }
            new XPopup.Builder(v.getContext()).asCustom(popupDialogView);
            popupDialogView.show();
        });
        holder.itemView.setOnClickListener(v -> {
            // The title's selected state, set in convert, marks the current song. Tapping that row
            // while playing pauses. Any other tap, including on the current row while paused,
            // passes the full data list to playSongInList so the player gets the surrounding list.
            if (titleText.isSelected() && this.player.isPlaying()) {
                this.player.pause();
            } else {
                this.player.playSongInList(song, getData());
            }
        });
    }

    /**
     * Lets the Glide listeners reach this adapter's player field.
     */
    public static Player playerOf(SongQuickAdapter adapter) {
        return adapter.player;
    }
}
