/*
 * Shows the user's collected song forms in a ListView with pull-to-refresh. onActivityCreated sets
 * up the adapter, the row click and the refresh listener, then schedules a first load.
 * loadSongForms fetches the collected list and gives its records to the adapter, and the
 * callback's onComplete turns the spinner off. A SongFormToggleEvent, delivered on the main
 * thread, runs the same reload, so the list follows favorite changes made elsewhere.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.SongListActivity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.SongFormWithIntroAdapter;
import app.event.SongFormToggleEvent;
import app.net.api.BaseCallback;
import app.net.api.UserApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏的歌单
 */
public class FavoriteFragment extends BaseFragment {
    @BindView(R.id.lv_song_forms)
    public ListView lvSongForms;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipeRefreshLayout;

    public SongFormWithIntroAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fm_favorite;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SongFormWithIntroAdapter();
        lvSongForms.setAdapter(adapter);
        lvSongForms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped song form; the third argument is true only for the first row.
                SongListActivity.start(getContext(), adapter.getItem(position), position == 0);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.theme);
        // Posting delays the first load until the layout is attached, so the spinner from
        // setRefreshing(true) is visible while it runs.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            loadSongForms();
        });
        swipeRefreshLayout.setOnRefreshListener(this::loadSongForms);
    }

    public void loadSongForms() {
        // Every call sends the same fixed arguments 1 and 1000, so the first load, a pull and an
        // event all request the same list.
        RetrofitHttp.getService(UserApi.class).getCollectedList(1, 1000).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> data) {
                adapter.replaceItems(data.records);
            }

            @Override
            public void onComplete() {
                // Clears the spinner set by the first load or by a pull; records reach the adapter
                // only through onSuccess.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongFormToggleEvent event) {
        loadSongForms();
    }
}
