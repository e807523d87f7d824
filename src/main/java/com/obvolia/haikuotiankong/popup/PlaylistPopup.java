/*
 * Bottom popup listing the player's current playlist, with the current song's name and round
 * poster at the top and a button that cycles the play mode. onCreate takes the SongPlayer
 * singleton, fills the adapter from its playlist, sets the count title and mode icon, and then
 * calls init directly for the first fill. Later, a PlayStateEvent reruns init and a SongListEvent
 * refreshes the count.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.BaseRecyclerAdapter;
import com.obvolia.haikuotiankong.adapter.PlaySongRecyclerAdapter;

import com.blankj.utilcode.util.BarUtils;

import app.event.PlayStateEvent;
import app.event.SongListEvent;
import app.player.Player;
import app.player.SongPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistPopup extends BaseBottomPopup {

    @BindView(R.id.ivPoster)
    public ImageView ivPoster;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvPlaylist)
    public TextView tvPlaylist;
    @BindView(R.id.rcSongList)
    public RecyclerView rcSongList;
    @BindView(R.id.ibPlayWay)
    public ImageButton ibPlayWay;

    public Player player;
    public BaseRecyclerAdapter adapter;

    public PlaylistPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        player = SongPlayer.getInstance();
        GradientDrawable drawable = new GradientDrawable();
        /**
         * 圆形
         * */
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Four-colour oval gradient set as the poster's background, behind whatever
        // displayPosterCircle draws.
        drawable.setColors(new int[]{Color.parseColor("#FE0146"), Color.parseColor("#15F80D"), Color.parseColor("#0C8BB3"), Color.parseColor("#FFB300")});

        ivPoster.setBackground(drawable);
        adapter = new PlaySongRecyclerAdapter();
        rcSongList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcSongList.setHasFixedSize(true);
        rcSongList.setAdapter(adapter);
        // The title is built after setData so that getItemCount counts the playlist just loaded.
        adapter.setData(player.getPlaylist());
        tvPlaylist.setText("播放列表（" + adapter.getItemCount() + "）");
        ibPlayWay.setImageLevel(player.getPlayMode());
        // Passing null works because init never reads its event and takes everything from the
        // player.
        init(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void init(PlayStateEvent event) {
        // Requires getCurrentSong to be non-null whenever the popup is created or a play-state
        // event arrives.
        tvName.setText(player.getCurrentSong().songName);
        player.getCurrentSong().displayPosterCircle(ivPoster);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.ibPlayWay)
    public void playWayClick() {
        // Cycles levels 0, 1, 2: from level 2 the sum is 3, which wraps to 0, so the order is 0,
        // 1, 2, 0.
        int playWayLevel = ibPlayWay.getDrawable().getLevel() + 1;
        if (playWayLevel >= 3) {
            playWayLevel = 0;
        }
        ibPlayWay.setImageLevel(playWayLevel);
        // The icon level and the player mode get the same number, matching how onCreate seeds the
        // icon from getPlayMode.
        player.setPlayMode(playWayLevel);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_playlist;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongListEvent event) {
        // The count comes from the adapter's current items, not from the event.
        tvPlaylist.setText("播放列表（" + adapter.getItemCount() + "）");
    }
}
