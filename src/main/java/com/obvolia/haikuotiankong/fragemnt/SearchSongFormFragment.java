/*
 * Shows playlist results for a search keyword in a vertical list. The keyword arrives as a sticky
 * MessageEvent on the main thread, which stores it and starts an asynchronous search; the
 * collection page of the response replaces the adapter's data. Because the event is sticky, a
 * keyword posted before this fragment subscribes is still delivered once it does.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongFormQuickAdapter;
import com.obvolia.haikuotiankong.entity.SearchResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.MessageEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 搜索分类歌单

public class SearchSongFormFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    public SongFormQuickAdapter adapter;
    /**
     * The last keyword received. search() reads it, so it must be set before search runs.
     */
    public String keyword; // 搜索词

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_song_form;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new SongFormQuickAdapter();
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public String getSimpleClassName() {
        return "歌单";
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MessageEvent event) {
        keyword = event.message;
        search();
    }

    public final void search() {
        // The arguments 1, 0 and 1000 are passed through unchanged. Only collectionInfoEntityPage
        // is read from the result. setNewData replaces rather than appends, so each new keyword
        // shows only its own results.
        RetrofitHttp.getService(MusicApi.class)
                .searchMusic(keyword, 1, 0, 1000)
                .enqueue(new BaseCallback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult data) {
                        adapter.setNewData(data.collectionInfoEntityPage.content);
                    }
                });
    }
}
