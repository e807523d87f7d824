/*
 * Keeps one in-memory list of playlists in step with the server and with app events. loadSongs
 * fetches a single page of up to 1000 playlists from the API picked by the mode, and the EventBus
 * handlers either edit the list in place or call loadSongs again. Every change ends with
 * notifyDataSetChanged and, in most paths, a fresh ListCountEvent. onActivityCreated reads the
 * mode, sets up the adapter, item spacing and empty view, and starts the first load. Each row
 * opens a detail screen on tap and an action popup from its more button.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.popup.SongFormActionPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.MeFragmentRecyclerView;
import com.lxj.xpopup.core.BasePopupView;

import app.event.ListCountEvent;
import app.event.SelfSongFormsChangedEvent;
import app.event.SongFormSelectEvent;
import app.event.SongFormToggleEvent;
import app.event.UserEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.net.api.UserApi;
import app.ui.loadmore.LoadMoreFooter;
import app.util.CommonUtils;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's playlists, either the ones they created or the ones they collected, chosen by
 * the isMyCreate argument. Posts ListCountEvent counts with code 100 for created lists and 102 for
 * collected lists.
 */
public class MeSongListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public MeFragmentRecyclerView recyclerView;

    /**
     * The adapter is built over this same list, so edits here show after a notify call; it is
     * final so that reference never goes stale.
     */
    public final List<SongForm> songs = new ArrayList<>();
    public MyListAdapter adapter;
    /**
     * Stays false until onActivityCreated copies it from the arguments.
     */
    public boolean isMyCreate = false;

    /**
     * The flag travels in the arguments bundle, which the framework restores with a recreated
     * fragment.
     */
    public static MeSongListFragment newInstance(boolean isMyCreate) {
        Bundle args = new Bundle();
        args.putBoolean("isMyCreate", isMyCreate);
        MeSongListFragment fragment = new MeSongListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_me_song_list;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to false, so a fragment created without newInstance shows collected playlists.
        this.isMyCreate = getArguments().getBoolean("isMyCreate", false);
        adapter = new MyListAdapter(songs);
        adapter.setLoadMoreView(new LoadMoreFooter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every row gets 16dp above it, converted to pixels on each call.
                outRect.top = CommonUtils.dpToPx(getContext(), 16.0F);
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // Only the last playlist also gets 16dp below. With 3 playlists, position 2 gets
                // space above and below, while positions 0 and 1 get it only above.
                if (pos == songs.size() - 1) {
                    outRect.bottom = CommonUtils.dpToPx(getContext(), 16.0F);
                }
            }
        });
        TextView emptyView = new TextView(getContext());
        emptyView.setText(isMyCreate ? "暂无自建歌单" : "暂无收藏歌单");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setTextColor(getContext().getResources().getColor(R.color.gray1));
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The height of 150 is in raw pixels, not dp, so the empty message's physical size varies
        // with screen density.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // The first load needs no completion action, so runner is null.
        loadSongs(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEvent event) {
        if (event.user == null) {
            songs.clear();
            adapter.notifyDataSetChanged();
            if (isMyCreate) {
                EventBus.getDefault().post(new ListCountEvent(100, songs.size()));
            } else {
                EventBus.getDefault().post(new ListCountEvent(102, songs.size()));
            }
        } else {
            loadSongs(null);
        }
    }

    @Subscribe
    public void onEvent(SelfSongFormsChangedEvent event) {
        // Only the created-playlists instance reloads; the collected instance ignores this event.
        if (!isMyCreate) return;
        loadSongs(null);
    }

    @Subscribe
    public void onEvent(SongFormToggleEvent event) {
        // Only collected mode reacts. An unfavorited playlist is removed by id without a request,
        // first match only; a favorited one is not in the list yet, so the whole list is reloaded.
        if (isMyCreate) return;
        if (!event.favorited) {
            for (int i = 0; i < songs.size(); i++) {
                // equals is called on each stored id, so every listed playlist needs a non-null
                // id.
                if (songs.get(i).id.equals(event.songForm.id)) {
                    songs.remove(i);
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new ListCountEvent(102, songs.size()));
                    break;
                }
            }
        } else {
            loadSongs(null);
        }
    }

    /**
     * Prepends, so a new playlist shows at the top; the count is posted only in created mode,
     * though the list changes in either mode.
     */
    public void addSong(SongForm songForm) {
        songs.add(0, songForm);
        adapter.notifyDataSetChanged();
        if (isMyCreate) {
            EventBus.getDefault().post(new ListCountEvent(100, songs.size()));
        }
    }

    @Subscribe
    public void onEvent(SongFormSelectEvent event) {
        // In created mode the playlist whose id matches the event's is removed, first match only,
        // and the reduced count is posted.
        if (!isMyCreate) return;
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).id.equals(event.songForm.id)) {
                songs.remove(i);
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new ListCountEvent(100, songs.size()));
                break;
            }
        }
    }

    /**
     * runner, when given, runs from onComplete after BaseCallback's own handling, so a caller can
     * act once the request ends; the list itself is replaced only in onSuccess.
     */
    public void loadSongs(Runnable runner) {
        if (isMyCreate) {
            // A single page of 1000 is requested, so playlists past the 1000th are never shown,
            // though response.total still counts them.
            RetrofitHttp.getService(MusicApi.class).getPlaylistPage(1, 1000)
                    .enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                        @Override
                        public void onSuccess(HttpDataRecords<SongForm> response) {
                            songs.clear();
                            songs.addAll(response.records);
                            adapter.notifyDataSetChanged();
                            // The posted count is the server total, not songs.size(), so it can
                            // exceed the rows shown.
                            EventBus.getDefault().post(new ListCountEvent(100, response.total));
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (runner != null) runner.run();
                        }
                    });
        } else {
            RetrofitHttp.getService(UserApi.class).getCollectedList(1, 1000).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                @Override
                public void onSuccess(HttpDataRecords<SongForm> response) {
                    // The count is posted from the unfiltered total. For example, a total of 5
                    // with one type 2 entry gives a count of 5 but only 4 rows.
                    EventBus.getDefault().post(new ListCountEvent(102, response.total));
                    List<SongForm> songForms = new ArrayList<>();
                    for (SongForm songForm : response.records) {
                        // Records of type 2 are skipped and never enter this list.
                        if (songForm.type == 2) continue;
                        songForms.add(songForm);
                    }
                    songs.clear();
                    songs.addAll(songForms);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    if (runner != null) runner.run();
                }
            });
        }
    }


    /**
     * A non-static inner class, so each row can read the fragment's isMyCreate and context.
     */
    public class MyListAdapter extends BaseQuickAdapter<SongForm, BaseViewHolder> {

        public MyListAdapter(@Nullable List<SongForm> data) {
            super(R.layout.listitem_me_songs, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, SongForm item) {

            // The listener is reset on every bind, so a recycled row's popup uses the item bound
            // now.
            helper.getView(R.id.iv_more).setOnClickListener(v -> {
                // The two flags are always opposites, both derived from the mode.
                BasePopupView popup = new SongFormActionPopup(v.getContext(), item, !isMyCreate, isMyCreate);
                // The builder's return value is not kept; show is called on the popup object
                // itself.
                new XPopup.Builder(v.getContext()).asCustom(popup);
                popup.show();
            });

            helper.setText(R.id.tv_title, item.name);
            if (isMyCreate) {
                // Created mode shows the song count with a 首 suffix, so 12 becomes "12首", and
                // calls SelfCreateSongListFragment.start. Collected mode shows the intro and calls
                // SongListFragment.startWithSongForm.
                helper.setText(R.id.tv_count, item.songNums + "首");
                helper.itemView.setOnClickListener(v -> SelfCreateSongListFragment.start(MeSongListFragment.this.getContext(), item));
            } else {
                helper.setText(R.id.tv_count, item.intro);
                helper.itemView.setOnClickListener(v -> SongListFragment.startWithSongForm(MeSongListFragment.this.getContext(), item));
            }

            // The Glide request is tied to the row's view, and the placeholder shows while the
            // cover loads.
            Glide.with(helper.itemView).load(item.imagePath)
                    .placeholder(R.drawable.bg_poster_place_holder)
                    .into((ImageView) helper.getView(R.id.iv_song_form_cover));
        }

    }
}
