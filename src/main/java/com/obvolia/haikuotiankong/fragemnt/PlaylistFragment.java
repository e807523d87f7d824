/*
 * Shows the player's queue as a scrolling list, with the current song's name and a circular
 * poster, and keeps this display in step through EventBus events. onActivityCreated takes the
 * SongPlayer singleton, draws an oval gradient behind the poster, fills the adapter with the queue
 * and sets the count label. It then calls init(null) for the first render. A PlayStateEvent
 * refreshes the name, the poster and every row. A SongListEvent refreshes only the count label.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.BaseRecyclerAdapter;
import com.obvolia.haikuotiankong.adapter.PlaySongRecyclerAdapter;

import app.event.PlayStateEvent;
import app.event.SongListEvent;
import app.player.Player;
import app.player.SongPlayer;

import com.blankj.utilcode.util.BarUtils;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class PlaylistFragment  extends BaseFragment {
    /** 播放队列 */
    public Player playQueue;
    /** 歌曲列表的适配器 */
    public BaseRecyclerAdapter adapter;
    @BindView(R.id.rc_song_list)
    public RecyclerView rcSongList;
    @BindView(R.id.iv_poster)
    public ImageView ivPoster;
    @BindView(R.id.tv_name)
    public TextView tvName;
    /** 当前播放列表数 */
    @BindView(R.id.tv_playlist)
    public TextView tvPlaylist;
    @BindView(R.id.ib_playWay)
    public ImageButton ibPlayWay;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_playlist;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Top padding uses the status bar height so the content sits below the status bar.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        // Must be set before init() runs, because init dereferences playQueue on every call.
        playQueue = SongPlayer.getInstance();

        // The oval gradient stays as the poster's background under whatever image
        // displayPosterCircle draws on top.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);//圆
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);//线性渐变
        int[] colors = {Color.parseColor("#FE0146"), Color.parseColor("#15F80D"),Color.parseColor("#0C8BB3"),Color.parseColor("#FFB300")};
        gradientDrawable.setColors(colors);//设置渐变颜色数组
        ivPoster.setBackground(gradientDrawable);

        adapter = new PlaySongRecyclerAdapter();
        rcSongList.setLayoutManager(new LinearLayoutManager(getContext()));
        rcSongList.setHasFixedSize(true);
        rcSongList.setAdapter(adapter);

        // The label counts the adapter's items, not the queue's, so a queue of 5 songs reads
        // "播放列表（5）".
        adapter.setData(playQueue.getPlaylist());
        tvPlaylist.setText("播放列表" + "（" + adapter.getItemCount() + "）");

        // init ignores its event argument, so null is enough for the first render.
        init(null);
    }

    /**
     * 根据当前歌曲刷新歌名、封面和列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void init(PlayStateEvent event){
        // Name and poster are re-read from the queue when the event arrives; nothing is taken from
        // the event itself.
        tvName.setText(playQueue.getCurrentSong().songName);
        playQueue.getCurrentSong().displayPosterCircle(ivPoster);
        // Redraws every row without handing the adapter new data.
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新播放列表的歌曲数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongListEvent event){
        // The count is re-read from the adapter; the event's contents are not used.
        tvPlaylist.setText("播放列表" + "（" + adapter.getItemCount() + "）");
    }


}
