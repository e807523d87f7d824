/*
 * Shows Song items in item_song_2 rows through BaseRecyclerAdapter, with a SongViewHolder per row
 * that caches its views and binds one song at a time. bind fills title, singer, cover, new badge
 * and play count, and loads the theme's disc placeholder animation into the playing icon. The
 * playing icon and the expand panel with favorite, download and share are shown only for the song
 * the player reports as current. The collected flag given at construction decides whether the
 * favorite button removes or adds the song through MusicApi, with the response passed to
 * UnfavoriteSongCallback or FavoriteSongCallback.
 */
package com.obvolia.haikuotiankong.adapter;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.FavoriteSongCallback;
import app.adapter.UnfavoriteSongCallback;
import app.net.api.MusicApi;
import app.player.Player;
import app.player.SongPlayer;

public class SongRecyclerAdapter extends BaseRecyclerAdapter<Song> {
    /**
     * When true, every row's favorite button is labelled 取消收藏 and sends cancelCollectSong;
     * otherwise it is labelled 收藏 and sends collectSong.
     */
    public boolean collected;

    public SongRecyclerAdapter(boolean isCollectedSong){
        this.collected = isCollectedSong;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song_2, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other types are left unbound.
        if (holder instanceof SongViewHolder) {
            ((SongViewHolder) holder).bind(this.data.get(position), position);
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView singer;
        public ImageView cover;
        public ImageView newBadge;
        public TextView playCount;
        public ImageView playingIcon;
        public ImageView playIcon;
        public LinearLayout expandLayout;
        public Button favoriteButton;
        public Button downloadButton;
        public Button shareButton;
        /**
         * Each holder takes the player from SongPlayer.getInstance() when it is created.
         */
        public Player player = SongPlayer.getInstance();
        public int placeholderResId;

        public SongViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_text);
            singer = itemView.findViewById(R.id.sing_text);
            cover = itemView.findViewById(R.id.cover_image);
            newBadge = itemView.findViewById(R.id.new_badge_img);
            playCount = itemView.findViewById(R.id.play_count_text);
            playingIcon = itemView.findViewById(R.id.playing_icon);
            playIcon = itemView.findViewById(R.id.play_icon);
            expandLayout = itemView.findViewById(R.id.expand_layout);
            favoriteButton = itemView.findViewById(R.id.favorite_button);
            downloadButton = itemView.findViewById(R.id.download_button);
            shareButton = itemView.findViewById(R.id.share_button);

            // Resolved once per holder from the theme; getResourceId gives 0 if the attribute is
            // absent, and the TypedArray is recycled after reading.
            final TypedArray a = itemView.getContext()
                    .obtainStyledAttributes(new int[]{R.attr.discPlaceholderDrawable});
            placeholderResId = a.getResourceId(0, 0);
            a.recycle();
        }

        public void bind(Song song, int position) {
            title.setText(song.songName);
            song.displayPoster(cover);
            //为itemView设置动画
            RequestBuilder<Drawable> request = Glide.with(itemView)
                    .load(placeholderResId);
            // The placeholder animation is loaded on every bind, and the listener stops it 10 ms
            // after Glide sets and starts it if the player is not playing.
            request.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                    playingIcon.postDelayed(() -> {
                        // The cast relies on the placeholder resource decoding to a GifDrawable.
                        GifDrawable animatable = (GifDrawable) drawable;
                        if (!SongViewHolder.this.player.isPlaying()) {
                            animatable.stop();
                        }
                    }, 10);
                    // Returning false lets Glide set the drawable on playingIcon itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
                    return false;
                }
            });
            request.into(playingIcon);
            singer.setText(song.getSinger());
            // Only newSong equal to 1 shows the badge; any other value hides it.
            newBadge.setVisibility(song.newSong == 1 ? View.VISIBLE : View.GONE);
            // Appends the suffix to the raw count, for example 1200 gives 1200次播放.
            playCount.setText(song.playbackVolume + "次播放");
            // Both branches set the title selection and all three visibilities, so a recycled
            // holder never keeps another song's expanded panel or playing icon. A null song.id
            // would throw on equals.
            if (this.player.getCurrentSong() != null && song.id.equals(this.player.getCurrentSong().id)) {//是正在播放的音乐
                title.setSelected(true);
                playIcon.setVisibility(View.GONE);
                playingIcon.setVisibility(View.VISIBLE);
                expandLayout.setVisibility(View.VISIBLE);
            } else {
                title.setSelected(false);
                playIcon.setVisibility(View.VISIBLE);
                playingIcon.setVisibility(View.GONE);
                expandLayout.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(v -> {
                // Passes the adapter's whole data list along with the tapped song.
                this.player.playSongInList(song, data);
            });

            downloadButton.setOnClickListener(v -> {
                song.download();
            });
            shareButton.setOnClickListener(v -> {
                song.share(v.getContext());
            });

            // The label and the request depend only on the adapter-wide flag, not on the song.
            if(SongRecyclerAdapter.this.collected){
                favoriteButton.setText("取消收藏");
                favoriteButton.setOnClickListener(v -> {
                    // The request is enqueued asynchronously; the callback receives this holder
                    // and the song.
                    RetrofitHttp
                            .getService(MusicApi.class)
                            .cancelCollectSong(song.id)
                            .enqueue(new UnfavoriteSongCallback(SongRecyclerAdapter.SongViewHolder.this, song));
                });
            }else{
                favoriteButton.setText("收藏");
                favoriteButton.setOnClickListener(v -> {
                    // Sends collectSong with both extra arguments fixed at 0.0; the callback
                    // receives this holder and the song.
                    RetrofitHttp
                            .getService(MusicApi.class)
                            .collectSong(song.id, 0.0, 0.0)
                            .enqueue(new FavoriteSongCallback(SongRecyclerAdapter.SongViewHolder.this, song));
                });
            }

        }
    }
}
