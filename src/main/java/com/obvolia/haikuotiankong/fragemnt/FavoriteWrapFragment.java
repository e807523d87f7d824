/*
 * Hosts the favorites pages in a ViewPager under a sliding tab bar. Songs are always page 0. Song
 * forms are added as page 1 only when the fragment is not opened through start; that route shows a
 * toolbar with a back arrow and hides the tabs instead. ListCountEvents with codes 101 and 102
 * from the two pages rewrite the tab titles with their counts.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.adapter.MainFragmentPagerAdapter;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

import com.blankj.utilcode.util.ConvertUtils;

import app.event.ListCountEvent;
import app.event.SongFormToggleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的收藏
 */
public class FavoriteWrapFragment extends BaseFragment {

    @BindView(R.id.slidingTabs)
    public SlidingTabLayout slidingTabs;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public MainFragmentPagerAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fm_favorite_wrap;
    }

    @Override
    public String getSimpleClassName() {
        return "收藏";
    }

    public static FavoriteWrapFragment newInstance() {
        return new FavoriteWrapFragment();
    }
    /**
     * Sets showBack so onActivityCreated picks the single-page layout with a back button.
     */
    public static void start(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showBack", true);
        PlayerBarActivity.startWithoutHistory(context, FavoriteWrapFragment.class, bundle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new MainFragmentPagerAdapter(getChildFragmentManager());
        // Added first so it is page 0, the index that code 101 retitles.
        adapter.addFragment(FavoriteSongFragment.newInstance());

        // Null arguments, as from newInstance, count as showBack false and give both pages.
        if (getArguments() != null && getArguments().getBoolean("showBack", false)) {
            toolbar.setVisibility(View.VISIBLE);
            // The back arrow hands off to the host activity's back handling.
            toolbar.setNavigationOnClickListener(view -> getActivity().onBackPressed());
            slidingTabs.setVisibility(View.GONE);
        } else {
            // Becomes page 1, the index that code 102 retitles.
            adapter.addFragment(FavoriteSongFormFragment.newInstance());
        }

        viewPager.setAdapter(adapter);

        slidingTabs.setCustomTabView(R.layout.tab_indicator, R.id.tv_tab);
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setIndicatorStyle(false, ConvertUtils.dp2px(3), 0.4f);
        slidingTabs.setBackgroundColorStyle(getResources().getColor(R.color.main_bg), 0, 1);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.theme));
        slidingTabs.setTextScale(1.1f);
        slidingTabs.setViewPager(viewPager);

        initTabs();
    }

    public final void initTabs() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongFormToggleEvent event) {

    }

    @Subscribe
    public void onEvent(ListCountEvent event) {
        // Titles carry the count; for example, code 101 with 7 gives 收藏的歌曲(7) on tab 0. Other
        // codes are ignored.
        switch (event.code) {
            case 101: // favorite songs
                slidingTabs.setTabTitle(0, "收藏的歌曲(" + event.count + ")");
                break;
            case 102: // favorite song forms
                slidingTabs.setTabTitle(1, "收藏的歌单(" + event.count + ")");
                break;
        }
    }
}
