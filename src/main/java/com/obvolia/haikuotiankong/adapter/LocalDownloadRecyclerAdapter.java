/*
 * Lists downloaded songs by name over BaseRecyclerAdapter, with no footer, since the implicit
 * constructor calls the base one that leaves loadMore off. The row whose song id matches the
 * player's current song is shown selected. Tapping any row asks the shared player to play that
 * song within this adapter's whole list.
 */
package com.obvolia.haikuotiankong.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.Song;

import app.player.Player;
import app.player.SongPlayer;

public class LocalDownloadRecyclerAdapter extends BaseRecyclerAdapter<Song> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check keeps any other holder kind, such as the base class's footer, from being
        // cast and bound.
        if (holder instanceof SongViewHolder) {
            ((SongViewHolder) holder).bind(data.get(position));
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public Player player = SongPlayer.getInstance();
        public TextView titleView;

        public SongViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
        }

        public void bind(Song song) {
            titleView.setText(song.songName);
            // Reads the id of the player's current song, so the player must return a non-null
            // current song whenever rows bind.
            if (song.id.equals(player.getCurrentSong().id)) {
                titleView.setSelected(true);
            } else {
                titleView.setSelected(false);
            }
            itemView.setOnClickListener(v -> {
                // Hands the adapter's live data list to the player, not a copy.
                player.playSongInList(song, data);
            });

        }

    }

}
