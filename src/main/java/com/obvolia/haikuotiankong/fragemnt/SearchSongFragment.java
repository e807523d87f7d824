/*
 * Shows song results for a search keyword in a vertical list. It works the same way as the
 * playlist search but reads songInfoEntityPage. A sticky MessageEvent delivers the keyword on the
 * main thread and triggers search(), and the asynchronous response replaces the adapter's data. A
 * PlayStateEvent only rebinds the existing rows, so their display follows the player.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.SearchResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.MessageEvent;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 搜索歌曲

public class SearchSongFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public SongQuickAdapter adapter;
    /**
     * The last keyword received. search() reads it, so it must be set before search runs.
     */
    public String keyword; // 搜索词

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_song;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new SongQuickAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getSimpleClassName() {
        return "歌曲";
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        keyword = event.message;
        search();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        // Rebinds every row without changing the data, so anything a row derives at bind time is
        // recomputed.
        adapter.notifyDataSetChanged();
    }

    public final void search() {
        // Passes 2 where the playlist search passes 1, and reads songInfoEntityPage from the same
        // SearchResult type. setNewData replaces the previous results.
        RetrofitHttp.getService(MusicApi.class)
                .searchMusic(keyword, 2, 0, 1000)
                .enqueue(new BaseCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data) {
                        adapter.setNewData(data.songInfoEntityPage.content);
                    }
                });
    }
}
