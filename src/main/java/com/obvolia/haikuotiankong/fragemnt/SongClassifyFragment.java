/*
 * Shows one discover category as tabbed pages. The DiscoverListEntity arrives in the arguments
 * under "data", supplies the title, and its id is used to fetch theme classifications. Tab styling
 * is applied in onActivityCreated, but the SlidingTabLayout is attached to the ViewPager only
 * after the classifications load and the pager adapter has been given a slot and a theme per
 * record.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.SongClassifyPagerAdapter;
import com.obvolia.haikuotiankong.entity.DiscoverListEntity;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.ThemeClassifyEntity;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

import app.net.api.BaseCallback;
import app.net.api.MusicApi;

public class SongClassifyFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.tabs)
    public SlidingTabLayout slidingTabs;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * The key "data" must match the one read in onActivityCreated.
     */
    public static void start(Context context, DiscoverListEntity listEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", listEntity);
        PlayerBarActivity.startWithoutHistory(context, SongClassifyFragment.class, bundle);
    }

    public SongClassifyPagerAdapter adapter;
    public DiscoverListEntity listEntity;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_song_classify;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The cast expects start() to have written a DiscoverListEntity under this key.
        listEntity = (DiscoverListEntity) bundle.getSerializable("data");

        toolbar.setNavigationOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        tvTitle.setText(listEntity.title);

        // The pager adapter is built on this fragment's own FragmentManager, not
        // getChildFragmentManager.
        adapter = new SongClassifyPagerAdapter(getFragmentManager());

        viewPager.setAdapter(adapter);

        slidingTabs.setCustomTabView(R.layout.tab_indicate_view, R.id.tv_content);

        // App.scale * 0 makes this argument 0 whatever the scale is.
        slidingTabs.setIndicatorStyle(false, App.scale * 0, 0.6f);

        slidingTabs.setDividerStyle(getResources().getColor(R.color.colorWhite), 0.0f, 0.0f);

        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.layer_color_primary));

        slidingTabs.setTextScale(1.1f);

        // Runs last because its callback uses both adapter and slidingTabs, which are set up
        // above.
        loadClassifies();
    }

    // 获取主题分类标签
    public void loadClassifies() {
        // Passes listEntity.id together with 1000 and 1. On success the order matters: slots are
        // reserved for each record first, then the records are handed over, and only then is the
        // tab strip attached.
        RetrofitHttp.getService(MusicApi.class)
                .getThemeClassifyList(listEntity.id,
                        1000,
                        1)
                .enqueue(new BaseCallback<HttpDataRecords<ThemeClassifyEntity>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<ThemeClassifyEntity> data) {
                        adapter.reserveFragments(data.records.size());
                        adapter.setThemes(data.records);
                        // Called after the adapter is filled, so the tab strip sees the loaded
                        // themes when it attaches.
                        slidingTabs.setViewPager(viewPager);
                    }
                });
    }
}
