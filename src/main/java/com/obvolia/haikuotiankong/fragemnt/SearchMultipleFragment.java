/*
 * Shows the combined search tab: songs and song collections for the current keyword, each in its
 * own list that does not scroll by itself. The keyword arrives as a MessageEvent; onEvent stores
 * it and starts loadSearchResult, whose callback replaces both adapters' data. The two header
 * views switch the parent SearchFragment's pager to another tab. A PlayStateEvent redraws the song
 * list.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.SongFormQuickAdapter;
import com.obvolia.haikuotiankong.adapter.SongQuickAdapter;
import com.obvolia.haikuotiankong.entity.SearchResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.event.MessageEvent;
import app.event.PlayStateEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchMultipleFragment extends BaseFragment {

    @BindView(R.id.rv_song)
    public RecyclerView rvSong;
    @BindView(R.id.rv_song_form)
    public RecyclerView rvSongForm;

    public SongQuickAdapter songAdapter;
    public SongFormQuickAdapter songFormAdapter;
    public String keyword;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_search_multiple;
    }

    @Override
    public String getSimpleClassName() {
        return "综合";
    }

    private void loadSearchResult() {
        // One response fills both adapters, so the two lists always show results from the same
        // request.
        RetrofitHttp.getService(MusicApi.class).searchMusic(keyword, 0, 0, 6).enqueue(new BaseCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult result) {
                songAdapter.setNewData(result.songInfoEntityPage.content);
                songFormAdapter.setNewData(result.collectionInfoEntityPage.content);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rvSong.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSong.setHasFixedSize(true);
        // With nested scrolling off, these lists scroll along with their parent instead of on
        // their own.
        rvSong.setNestedScrollingEnabled(false);
        songAdapter = new SongQuickAdapter();
        songAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        rvSong.setAdapter(songAdapter);

        rvSongForm.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSongForm.setHasFixedSize(true);
        rvSongForm.setNestedScrollingEnabled(false);
        songFormAdapter = new SongFormQuickAdapter();
        songFormAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        rvSongForm.setAdapter(songFormAdapter);
    }

    /**
     * A sticky subscription also delivers the last event posted before this tab registered, so a
     * search made before the page exists still loads here. Delivery happens on the main thread,
     * where the adapters are updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        keyword = event.message;
        loadSearchResult();
    }

    @OnClick(R.id.tv_song)
    public void songClick() {
        // The instanceof check skips the switch when another parent hosts this fragment. Pager
        // indices follow the order in which SearchFragment.initViewPager added the pages.
        if (getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).viewPager.setCurrentItem(1, true);
        }
    }

    @OnClick(R.id.tv_song_form)
    public void songFormClick() {
        if (getParentFragment() instanceof SearchFragment) {
            ((SearchFragment) getParentFragment()).viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Not sticky, so only flag changes posted while this tab is registered redraw the song list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        songAdapter.notifyDataSetChanged();
    }

}
