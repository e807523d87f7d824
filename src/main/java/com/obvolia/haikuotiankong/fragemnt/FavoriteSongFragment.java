/*
 * Shows the user's favorite songs in a RecyclerView with pull-to-refresh, a play-all button and a
 * batch-management popup. loadSongs fetches the full list, replaces the adapter data and builds a
 * ListCountEvent with code 101 and the server total. This class's own ListCountEvent handler and
 * FavoriteWrapFragment both read code 101, so the play-all label and tab 0 show the same count.
 * SongFavoriteEvent keeps the list current: a removal is done in place, an addition reloads.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.popup.CollectionManagementPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import app.event.ListCountEvent;
import app.event.SongFavoriteEvent;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.UserApi;
import app.player.Player;
import app.player.SongPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tab 收藏 我喜欢的歌曲
 */
public class FavoriteSongFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_play_all)
    public TextView tvPlayAll;

    /**
     * The shared player from SongPlayer, set in onActivityCreated and used only by play-all.
     */
    public Player player;
    public SongQuickAdapter adapter;


    @Override
    public int getContentLayoutId() {
        return R.layout.fm_favorite_song;
    }

    @Override
    public String getSimpleClassName() {
        return "收藏的歌曲";
    }

    public static FavoriteSongFragment newInstance() {
        return new FavoriteSongFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        player = SongPlayer.getInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        adapter = new SongQuickAdapter(1);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme);
        // Delayed until after layout so the spinner shows during the first load.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadSongs();
        });
        swipeRefreshLayout.setOnRefreshListener(this::loadSongs);
    }

    public final void loadSongs() {
        RetrofitHttp.getService(UserApi.class).getFavoriteSongs(1, 1000).enqueue(new BaseCallback<HttpDataRecords<Song>>() {
            @Override
            public void onSuccess(HttpDataRecords<Song> data) {
                adapter.setNewData(data.records);
                // 101: count of favorite songs
                EventBus.getDefault().post(new ListCountEvent(101, data.total));
            }

            @Override
            public void onComplete() {
                // Runs after the request ends and clears the spinner from either the first load or
                // a pull.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // Redraws every row so changed song state shows without fetching again.
        adapter.notifyDataSetChanged();
    }


    @Subscribe
    public void onEvent(SongFavoriteEvent event) {
        if (!event.favorited) { // 取消收藏
            // Matches by id rather than by object, since the event's song need not be the
            // adapter's instance. Only the first match is removed, and nothing happens when none
            // matches. For example, 5 songs with a match at index 2 leave 4, and the count 4 goes
            // out with code 101.
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).id.equals(event.song.id)) {
                    adapter.remove(i);
                    EventBus.getDefault().post(new ListCountEvent(101, adapter.getData().size()));
                    break;
                }
            }
        } else { // 添加收藏
            loadSongs();
        }
    }

    @Subscribe
    public void onEvent(ListCountEvent info) {
        // Code 102 and other codes are ignored here; a count of 4 gives the label 全部播放 (共4首).
        if (info.code == 101) {
            tvPlayAll.setText("全部播放 (共" + info.count + "首)");
        }
    }

    @OnClick(R.id.tv_play_all)
    public void playAllClick(View view) {
        // With an empty list nothing plays; otherwise playback starts at the first song and the
        // whole list is passed along.
        if (adapter.getData().size() > 0) {
            player.playSongInList(adapter.getData().get(0), adapter.getData());
        }
    }

    @OnClick(R.id.tv_batch)
    public void batchlClick(View view) {
        // The popup receives the adapter's current list and the label 我的收藏.
        BasePopupView popup = new CollectionManagementPopup(view.getContext(), adapter.getData(), "我的收藏");
        new XPopup.Builder(view.getContext()).asCustom(popup);
        popup.show();
    }
}
