/*
 * Shows the music ranking lists from MusicApi, with the first list featured in a header and the
 * rest in a grid. onActivityCreated sets up back navigation and the grid, then calls loadRankList.
 * On success, the first record becomes songForm, the remainder goes to the grid adapter, and
 * renderFirstRank sizes and fills the header, then fetches song titles for it. Tapping a grid cell
 * or the header opens SongListFragment for that list. start() launches this fragment inside
 * PlayerBarActivity.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.adapter.SongFormListAdapter;
import app.event.RankListEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.util.CommonUtils;

import com.bumptech.glide.Glide;

public class RankListFragment extends BaseFragment {

    @BindView(R.id.gridView)
    public GridView gridView;
    @BindView(R.id.ll_first_rank)
    public LinearLayout llFirstRank;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.iv_poster)
    public ImageView ivPoster;
    @BindView(R.id.tv_rank_name)
    public TextView tvRankName;
    @BindView(R.id.ll_songs)
    public LinearLayout llSongs;

    public SongFormListAdapter songFormAdapter;

    public SongForm songForm;

    public static void start(Context context) {
        // Passes no arguments; the fragment needs none, since it loads everything itself.
        PlayerBarActivity.startWithoutHistory(context, RankListFragment.class, null);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_song_rank_list;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //返回
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        songFormAdapter = new SongFormListAdapter();
        gridView.setAdapter(songFormAdapter);
        // The grid holds the lists after the first, so position 0 here is the second record from
        // the server.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            SongListFragment.startWithSongForm(getContext(), songFormAdapter.getItem(position));
        });

        //加载
        loadRankList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted from onCreate, before any view of this fragment exists.
        eventBus.post(new RankListEvent());
    }

    /**
     * The list comes from the module app App.appId, read when the request is sent.
     */
    public final void loadRankList() {
        RetrofitHttp.getService(MusicApi.class)
                .getRankingList(App.appId).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
            @Override
            public void onSuccess(HttpDataRecords<SongForm> data) {
                // 第一个榜单单独展示，其余放入网格
                songForm = data.records.remove(0);
                songFormAdapter.replaceItems(data.records);
                // Runs only after songForm is set, since renderFirstRank reads its image, name and
                // id.
                renderFirstRank();
            }
        });
    }

    public final void renderFirstRank() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPoster.getLayoutParams();
        // The width is half the header's measured width minus 24dp. For example, 1080px at 3x
        // density gives 540 − 72 = 468px, and the height becomes (int)(468 × 0.6857) = 320px.
        layoutParams.width = llFirstRank.getWidth() / 2 - CommonUtils.dpToPx(getContext(), 24.0F);
        layoutParams.rightMargin = 0;
        layoutParams.height = (int) (layoutParams.width * 0.6857F);
        ivPoster.setLayoutParams(layoutParams);

        Glide.with(this).load(songForm.imagePath).into(ivPoster);

        tvRankName.setText(songForm.name);

        // A second request, nested after the list load, because it needs songForm.id.
        RetrofitHttp.getService(MusicApi.class)
                .getCollectionSongs(songForm.id, 1, 3)
                .enqueue(new BaseCallback<HttpDataRecords<Song>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<Song> data) {
                        // At most three rows are added, and fewer when fewer records return.
                        int count = Math.min(3, data.records.size());
                        for (int i = 0; i < count; i++) {
                            Song s = data.records.get(i);
                            TextView t = new TextView(getContext());
                            t.setText("　　" + (i + 1) + "　　" + s.songName);
                            t.setTextSize(12);
                            t.setTextColor(Color.WHITE);
                            // The vertical padding is 5 multiplied by App.scale on each side.
                            t.setPadding(0, 5 * App.scale, 0, 5 * App.scale);
                            t.setSingleLine();
                            t.setEllipsize(TextUtils.TruncateAt.END);
                            // Rows are appended without clearing llSongs, so each call to
                            // renderFirstRank adds rows to any already present.
                            llSongs.addView(t);
                        }
                    }
                });
    }

    @OnClick(R.id.ll_first_rank)
    public void firstRankClick() {
        // songForm stays null until loadRankList has succeeded.
        SongListFragment.startWithSongForm(getContext(), songForm);
    }
}
