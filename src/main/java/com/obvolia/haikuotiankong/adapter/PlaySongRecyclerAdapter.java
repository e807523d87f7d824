/*
 * Shows the play queue over BaseRecyclerAdapter with one view holder per row, which caches its
 * views at construction and fills them in bind. Each bind loads the animated playing indicator
 * with Glide and stops it shortly after it is ready when the shared player is not playing. A row
 * whose song id equals the player's current song is selected, shows the indicator and hides
 * delete; other rows do the opposite. Row taps play the song within the adapter's data list.
 * Delete asks the player to remove the song, then notifies removal at the bound position and a
 * range change for the rows after it.
 */
package com.obvolia.haikuotiankong.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;

import app.player.Player;
import app.player.SongPlayer;

public class PlaySongRecyclerAdapter extends BaseRecyclerAdapter<Song> {


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_song, parent, false);
        return new PlaySongViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only PlaySongViewHolder rows are bound, and the position is passed on so the delete
        // handler can notify by it.
        if (holder instanceof PlaySongViewHolder) {
            ((PlaySongViewHolder) holder).bind(data.get(position), position);
        }
    }

    public class PlaySongViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder fetches the shared player instance when it is created.
         */
        public Player player = SongPlayer.getInstance();

        public TextView titleView;
        public TextView singerView;
        public ImageView posterView;
        public ImageView playingIcon;
        public ImageView deleteButton;

        public PlaySongViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here, so bind does not search the layout again each time
            // the holder is reused.
            titleView = itemView.findViewById(R.id.tv_name);
            singerView = itemView.findViewById(R.id.tv_singer_name);
            posterView = itemView.findViewById(R.id.iv_song_logo);
            playingIcon = itemView.findViewById(R.id.iv_playing_song);
            deleteButton = itemView.findViewById(R.id.iv_delete_song);

            TypedArray typedArray = itemView.getContext().obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
            typedArray.getResourceId(0, 0);
            typedArray.recycle();

        }

        public void bind(Song song, int position) {
            titleView.setText(song.songName);
            song.displayPoster(posterView);
            // A new indicator load starts on every bind.
            RequestBuilder<Drawable> requestBuilder = Glide.with(itemView).load(R.drawable.icon_audio_list_freq);
            requestBuilder.addListener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false hands the failure back to Glide.
                    return false;
                }

                @Override
                public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Keep the animation frozen while playback is paused.
                    playingIcon.postDelayed(() -> {
                        // Assumes the indicator resource decodes as a GifDrawable.
                        GifDrawable drawable = (GifDrawable) resource;
                        if (!player.isPlaying()) {
                            drawable.stop();
                        }
                    }, 10);
                    // Returning false lets Glide set the drawable into playingIcon; the 10 ms post
                    // runs after that, so stop acts on the running animation.
                    return false;
                }
            });
            requestBuilder.into(playingIcon);
            singerView.setText(song.getSinger());
            // Comparing ids needs a non-null current song from the player.
            if (song.id.equals(player.getCurrentSong().id)) {
                titleView.setSelected(true);
                singerView.setSelected(true);
                deleteButton.setVisibility(View.GONE);
                playingIcon.setVisibility(View.VISIBLE);
            } else {
                titleView.setSelected(false);
                singerView.setSelected(false);
                deleteButton.setVisibility(View.VISIBLE);
                playingIcon.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                // Passes the adapter's data list itself to the player as the playlist.
                player.playSongInList(song, data);
            });
            deleteButton.setOnClickListener(v -> {
                player.removeSong(song);
                notifyItemRemoved(position);
                // The range runs from position to the end of data as sized at click time; e.g.
                // with position 3 and data.size() of 7, rows 3 to 6 are rebound.
                notifyItemRangeChanged(position, data.size() - position);
            });
        }

    }

}
