/*
 * Binds the play queue into rows that show song name, singer and poster, mark the current song,
 * and let each row be played or removed. Every bind loads an animated playing indicator through
 * Glide, and a listener stops that animation shortly after it is ready if the shared player is not
 * playing. The row whose song id matches the player's current song is selected, shows the
 * indicator and hides its delete button, while other rows show delete and hide the indicator. Taps
 * go to the shared player, with the adapter's own data list as the playlist.
 */
package com.obvolia.haikuotiankong.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import app.player.Player;
import app.player.SongPlayer;

public class PlaySongQuickAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public Player player = SongPlayer.getInstance();

    public PlaySongQuickAdapter() {
        super(R.layout.item_play_song);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, Song song) {
        TextView nameView = helper.getView(R.id.tv_name);
        TextView singer = helper.getView(R.id.tv_singer_name);
        ImageView iv_song_logo = helper.getView(R.id.iv_song_logo);
        ImageView iv_playing_song = helper.getView(R.id.iv_playing_song);
        ImageView deleteButton = helper.getView(R.id.iv_delete_song);
        nameView.setText(song.songName);
        singer.setText(song.getSinger());
        song.displayPoster(iv_song_logo);
        // The indicator is loaded again on every bind, so a recycled row gets a fresh load.
        RequestBuilder<Drawable> requestBuilder = Glide.with(helper.itemView).load(R.drawable.icon_audio_list_freq);
        requestBuilder.addListener(new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself.
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Keep the animation frozen while playback is paused.
                iv_playing_song.postDelayed(() -> {
                    // The cast assumes the indicator resource decodes as a GifDrawable.
                    GifDrawable drawable = (GifDrawable) resource;
                    if (!player.isPlaying()) {
                        drawable.stop();
                    }
                }, 10);
                // Returning false lets Glide put the drawable into the view and start it; the 10
                // ms post runs after that, so the stop acts on the running animation.
                return false;
            }
        });
        requestBuilder.into(iv_playing_song);
        // Both branches set every piece of state, since a recycled row may hold the opposite one.
        if (song.id.equals(player.getCurrentSong().id)) {
            nameView.setSelected(true);
            singer.setSelected(true);
            deleteButton.setVisibility(View.GONE);
            iv_playing_song.setVisibility(View.VISIBLE);
        } else {
            nameView.setSelected(false);
            singer.setSelected(false);
            deleteButton.setVisibility(View.VISIBLE);
            iv_playing_song.setVisibility(View.GONE);
        }
        helper.itemView.setOnClickListener(v -> {
            player.playSongInList(song, getData());
        });
        deleteButton.setOnClickListener(v -> {
            // The position is read with getAdapterPosition at click time, not captured at bind, so
            // the notified row follows any earlier moves.
            player.removeSong(song);
            notifyItemRemoved(helper.getAdapterPosition());
        });
    }
}
