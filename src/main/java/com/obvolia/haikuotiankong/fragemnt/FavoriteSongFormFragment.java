/*
 * Lists the user's collected song forms in a RecyclerView with pull-to-refresh, leaving out those
 * whose type is 2. The first load is posted after layout; later loads come from a pull or an added
 * favorite. Each load builds a ListCountEvent with code 102 and the server total, the code that
 * FavoriteWrapFragment's handler turns into the title of tab 1. A removed favorite is dropped from
 * the list locally instead of reloading, and the count is then taken from the items that remain.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongFormRecyclerAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.ListCountEvent;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.UserApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏 歌单
 */
public class FavoriteSongFormFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public SongFormRecyclerAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fm_favorite_song_form;
    }

    public static FavoriteSongFormFragment newInstance() {
        return new FavoriteSongFormFragment();
    }

    @Override
    public String getSimpleClassName() {
        return "收藏的歌单";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SongFormRecyclerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fixed size lets RecyclerView skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.theme);
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadSongForms();
        });
        swipeRefreshLayout.setOnRefreshListener(this::loadSongForms);
    }

    public final void loadSongForms() {
        RetrofitHttp.getService(UserApi.class).getCollectedList(1, 1000).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> data) {
                // Builds a new list so type 2 entries are left out; for example, records of types
                // 1, 2, 1 leave two items.
                List<SongForm> songForms = new ArrayList<>();
                for (SongForm songForm : data.records) {
                    if (songForm.type != 2) {
                        songForms.add(songForm);
                    }
                }
                adapter.setData(songForms);
                // 102: count of favorite song forms
                EventBus.getDefault().post(new ListCountEvent(102, data.total));
            }

            @Override
            public void onComplete() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Subscribe
    public void onEvent(SongFormToggleEvent event) {
        // An addition needs the server's data, so it runs a full reload; a removal is handled
        // locally.
        if (event.favorited) { // 添加歌单
            loadSongForms();
        } else { // 取消歌单
            adapter.removeItem(event.songForm);
            // After a removal the count comes from the items that remain; for example, 3 shown
            // forms minus one gives 2.
            EventBus.getDefault().post(new ListCountEvent(102, adapter.getData().size()));
        }
    }
}
