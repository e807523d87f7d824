/*
 * Drives the user's profile screen: a collapsing header with avatar, name, score and like count,
 * above a tab pager holding two MeSongListFragment pages for collected and self-built playlists.
 * onActivityCreated wires the pager, tabs and app bar listener, then starts the first loads;
 * counts come from Retrofit services and are written to views in their callbacks. EventBus events
 * refresh the user block, the scores and the tab counts. Pull-to-refresh shares a CountDownLatch
 * with the loaders and waits on a background thread before stopping the spinner. Actions that need
 * an account post LoginRequiredEvent when App.user is null.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.dialog.SingleInputDialog;
import com.obvolia.haikuotiankong.entity.ChangeThemeEvent;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.entity.User;
import app.event.LoginRequiredEvent;
import app.event.ReloadScoresEvent;
import app.event.IndexEvent;
import app.event.ListCountEvent;
import app.event.UserEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;
import app.net.api.ScoresApi;
import app.net.api.UserApi;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.MeFragmentSwipeRefreshLayout;
import com.obvolia.haikuotiankong.widget.MeFragmentViewPager;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class MeFragment2 extends BaseFragment {
    /**
     * Header avatar and name; the _copy pair below shows the same user in the collapsed bar, and
     * initUser updates both pairs in both of its branches.
     */
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;
    @BindView(R.id.tv_name)
    public TextView tvName;
    // -----------------滑动上去的--------------------
    @BindView(R.id.iv_avatar_copy)
    public ImageView ivAvatarCopy;
    @BindView(R.id.tv_name_copy)
    public TextView tvNameCopy;

    @BindView(R.id.tv_scores)
    public TextView tvScores; // 积分
    @BindView(R.id.tv_my_like_num)
    public TextView tvMyLikeNum; // 收藏
    /**
     * Built in onActivityCreated; refresh and the create-playlist flow index into it, so neither
     * may run before that.
     */
    public MyPagerAdapter pagerAdapter;
    /**
     * Set by refresh to a fresh three-count latch and never reset afterwards; loaders count it
     * down only when it is non-null, so loads before the first refresh signal nothing, and once it
     * reaches zero further counts have no effect.
     */
    public CountDownLatch latch = null;
    @BindView(R.id.iv_more_btn)
    public ImageView ivMoreBtn;
    @BindView(R.id.ll_scores)
    public LinearLayout llScores;
    @BindView(R.id.appbar_layout)
    public AppBarLayout appbarLayout;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.collasing_tollbar_layout)
    public CollapsingToolbarLayout collasingTollbarLayout;
    @BindView(R.id.cons_big_block)
    public ConstraintLayout consBigBlock;
    @BindView(R.id.ll_login_copy)
    public LinearLayout llLoginCopy;
    @BindView(R.id.view_pager)
    public MeFragmentViewPager viewPager;
    @BindView(R.id.swipe_refresh_layout)
    public MeFragmentSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout slidingTabs;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_me2;
    }

    @Override
    public String getSimpleClassName() {
        return "我的";
    }

    public static MeFragment2 newInstance() {
        return new MeFragment2();
    }

    // 获取收藏的歌
    public final void loadLikeNum() {
        RetrofitHttp.getService(UserApi.class)
                .getFavoriteSongs(1, 1)
                .enqueue(new BaseCallback<HttpDataRecords<Song>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<Song> data) {
                        // Only the total is shown, as the like count; the returned records are not
                        // read.
                        tvMyLikeNum.setText(data.total + "");
                    }

                    // The refresh signal is given here rather than in onSuccess, so it is not tied
                    // to a successful response.
                    @Override
                    public void onComplete() {
                        if (latch != null)
                            latch.countDown();
                    }
                });
    }

    @OnClick(R.id.iv_more_btn)
    public void tabMoreBtnClick() {
        // Creating a playlist needs an account; without one a login prompt is requested and no
        // dialog opens.
        if (App.user == null) {
            EventBus.getDefault().post(new LoginRequiredEvent(getContext()));
            return;
        }
        new SingleInputDialog(getContext(), new SingleInputDialog.InputListener() {
            @Override
            public void onConfirm(SingleInputDialog dialog, String name) {
                // A blank or whitespace-only name sends nothing and leaves the dialog open.
                String trim = name.trim();
                if (TextUtils.isEmpty(trim)) return;
                RetrofitHttp.getService(MusicApi.class).createPlaylist(name).enqueue(new BaseCallback<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        // Page 1 is the self-built list. If reading the String id or adding to
                        // that page throws, the page reloads its whole list instead, with no
                        // completion callback.
                        try {
                            SongForm songForm = new SongForm();
                            songForm.id = (String) map.get("id");
                            songForm.name = name;
                            ((MeSongListFragment) pagerAdapter.getFragments().get(1)).addSong(songForm);
                        } catch (Exception e) {
                            ((MeSongListFragment) pagerAdapter.getFragments().get(1)).loadSongs(null);
                        }
                        // The dialog closes only on success; on failure it stays open and a toast
                        // shows the server message.
                        dialog.cancel();
                    }

                    @Override
                    public void onFailure(HttpResult<Map> httpResult, String errorDetail, String msg) {
                        super.onFailure(httpResult, errorDetail, msg);
                        ToastUtils.showShort(msg);
                    }
                });
            }
        }, new SingleInputDialog.InputConfig("新建歌单", "请输入歌单名称", null, 14)).show();
    }

    // 选择主题弹框
    public void changeThemeClick(View view) {
        // Inflated without a parent, so the BottomSheetDialog supplies the container when
        // setContentView is called.
        View themeView = getLayoutInflater().inflate(R.layout.bottom_sheet_change_theme, null);
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(themeView);
        // The sheet's own container is made transparent, so only the inflated layout's background
        // shows.
        View parent = (View) themeView.getParent();
        parent.setBackgroundResource(R.color.transparent);
        dialog.show();
        themeView.findViewById(R.id.tv_dark).setOnClickListener(v -> {
            // Each theme option stores its key under APP_THEME before posting ChangeThemeEvent, so
            // the choice is already saved when the event goes out; cancel only dismisses the
            // sheet.
            SPStaticUtils.put("APP_THEME", "AppThemeDark");
            dialog.dismiss();
            EventBus.getDefault().post(new ChangeThemeEvent());
        });
        themeView.findViewById(R.id.tv_light).setOnClickListener(v -> {
            SPStaticUtils.put("APP_THEME", "AppThemeLight");
            dialog.dismiss();
            EventBus.getDefault().post(new ChangeThemeEvent());
        });
        themeView.findViewById(R.id.tv_purple).setOnClickListener(v -> {
            SPStaticUtils.put("APP_THEME", "AppThemePurple");
            dialog.dismiss();
            EventBus.getDefault().post(new ChangeThemeEvent());
        });
        themeView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
    }

    /**
     * Pull-to-refresh handler. It uses pagerAdapter and viewPager, so it depends on
     * onActivityCreated having run.
     */
    public void refresh() {
        // Three signals: the like count, the scores, and the current tab's song list. If the user
        // is logged out, loadScores counts down at once without a request.
        latch = new CountDownLatch(3); // 三个异步工作
        loadLikeNum();
        loadScores();
        ((MeSongListFragment) pagerAdapter.getFragments().get(viewPager.getCurrentItem())).loadSongs(new Runnable() {
            @Override
            public void run() {
                // Only the current tab reloads, and this callback gives the third signal.
                latch.countDown();
            }
        });
        // A worker thread does the waiting so the UI thread is not blocked. await returns when all
        // three signals arrive or after 20 seconds, and the spinner is stopped on the UI thread in
        // either case; for example, if the scores request never completes, the spinner stops after
        // 20 s.
        new Thread(() -> {
            try {
                latch.await(20, TimeUnit.SECONDS);
                getActivity().runOnUiThread(() -> swipeRefreshLayout.setRefreshing(false));
            } catch (Exception e) {
            }
        }).start();
    }

    // 获取积分
    public final void loadScores() {
        // Scores need a logged-in user; without one the refresh's signal is given at once.
        if (App.user == null) {
            if (latch != null)
                latch.countDown();
            return;
        }
        RetrofitHttp.getService(ScoresApi.class)
                .getUserScore()
                .enqueue(new BaseCallback<Map>() {
                    @Override
                    public void onSuccess(Map scores) {
                        // A null body leaves the score already on screen unchanged.
                        if (scores == null) return;
                        // totalScore must arrive as a Double for the cast; intValue truncates, so
                        // 12.9 is shown as 12.
                        tvScores.setText(((Double) scores.get("totalScore")).intValue() + "");
                    }

                    @Override
                    public void onComplete() {
                        // Gives the refresh signal after the base class's own completion handling.
                        super.onComplete();
                        if (latch != null)
                            latch.countDown();
                    }
                });
    }

    /**
     * Holds the profile pages in order. A page's index is also its index into TITLES and into the
     * getFragments list that the fragment reads.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * There are two titles, so the adapter must hold at most two fragments, or getPageTitle
         * indexes past the array.
         */
        private final String[] TITLES = new String[]{"收藏歌单", "自建歌单"};

        public final List<BaseFragment> fragments = new ArrayList<>();


        public MyPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is moved to RESUMED; the others stay at most STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public List<BaseFragment> getFragments() {
            return fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        public void addFragment(BaseFragment fragment) {
            // Pages must be added before the adapter is attached to the pager; insertion order
            // sets the tab index.
            fragments.add(fragment);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The swipe handler is refresh, which relies on the adapter built just below.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this::refresh);

        // viewpager
        viewPager.setOffscreenPageLimit(2);
        // Page 0 is the collected list and page 1 the self-built one, matching TITLES and the tab
        // indices used by tabMoreBtnClick and onEvent(ListCountEvent).
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(MeSongListFragment.newInstance(false));
        pagerAdapter.addFragment(MeSongListFragment.newInstance(true));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The create-playlist button is shown only on the self-built page.
                if (position == 1) // 自建歌单
                    ivMoreBtn.setVisibility(View.VISIBLE);
                else
                    ivMoreBtn.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        slidingTabs.setCustomTabView(R.layout.tab_title, R.id.tv_tab_title);
        slidingTabs.setIndicatorStyle(false, App.scale * 3, 0.3f);
        slidingTabs.setDividerStyle(getResources().getColor(R.color.appThemeColor3), 0f, 0f);
        slidingTabs.setSelectedIndicatorColors(Color.parseColor("#ffffffff"));
        slidingTabs.setTextScale(1.2f);
        slidingTabs.applyTabStyle();
        slidingTabs.setViewPager(viewPager);

        // These first loads run while latch is still null, so they signal nothing; initUser fills
        // the header from the current App.user.
        loadLikeNum();
        initUser(new UserEvent(App.user));
        loadScores();

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every toolbar menu item posts IndexEvent(0), whichever item was tapped.
                EventBus.getDefault().post(new IndexEvent(0));
                return true;
            }
        });

        // Registered last, once every view it reads is bound and styled.
        appbarLayout.addOnOffsetChangedListener(new OffsetListener(this));
    }

    /**
     * Runs on the main thread as a subscriber and is also called directly during setup. A null
     * user resets both header copies and both counts to defaults; otherwise the names and avatars
     * come from the user and both counts reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEvent userEvent) {
        User user = userEvent.user;
        if (user == null) {
            tvScores.setText("0");
            tvMyLikeNum.setText("0");
            tvName.setText("点击微信登录");
            tvNameCopy.setText("点击微信登录");
            Glide.with(this).load(R.mipmap.default_head_img).circleCrop().into(ivAvatar);
            Glide.with(this).load(R.mipmap.default_head_img).circleCrop().into(ivAvatarCopy);
        } else {
            tvName.setText(user.nickname);
            tvNameCopy.setText(user.nickname);
            Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatar);
            Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatarCopy);
            loadLikeNum();
            loadScores();
        }
    }

    @OnClick(R.id.ll_scores)
    public void scoresClick() {
        if (App.user == null) {
            EventBus.getDefault().post(new LoginRequiredEvent(getContext()));
            return;
        }
        PlayerBarActivity.startWithoutHistory(getContext(), ScoresFragment.class, null);
    }

    @OnClick({R.id.ll_login, R.id.ll_login_copy})
    public void loginClick(View view) {
        // When already logged in, tapping either login block does nothing.
        if (App.user != null) return;
        EventBus.getDefault().post(new LoginRequiredEvent(getContext()));
    }

    @OnClick(R.id.ll_favorite)
    public void favoriteClick(View view) {
        if (App.user == null) {
            EventBus.getDefault().post(new LoginRequiredEvent(getContext()));
            return;
        }
        FavoriteWrapFragment.start(getContext());
    }

    @OnClick(R.id.ll_local_download)
    public void localDownloadClick(View view) {
        // Local downloads open whether or not an account is present.
        LocalDownloadFragment.start(getContext());
    }

    @OnClick({R.id.iv_avatar, R.id.iv_avatar_copy})
    public void headImgClick(View view) {
        if (App.user == null) {
            EventBus.getDefault().post(new LoginRequiredEvent(getContext()));
            return;
        }
        PlayerBarActivity.startWithoutHistory(getContext(), ProfileFragment.class, null);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result; fraction 0 gives from and
     * 1 gives to. For example, alpha 200 to 0 at fraction 0.25 gives 200 + (-200 × 0.25) = 150.
     */
    public final int blendColor(float fraction, int from, int to) {
        int redLeft = Color.red(from);
        int greenLeft = Color.green(from);
        int blueLeft = Color.blue(from);
        int alphaLeft = Color.alpha(from);
        int redRight = Color.red(to);
        int greenRight = Color.green(to);
        int blueRight = Color.blue(to);
        int alphaRight = Color.alpha(to);
        int toAlp = (int) (alphaLeft + (alphaRight - alphaLeft) * fraction);
        int toR = (int) (redLeft + (redRight - redLeft) * fraction);
        int toG = (int) (greenLeft + (greenRight - greenLeft) * fraction);
        int toB = (int) (blueLeft + (blueRight - blueLeft) * fraction);
        return Color.argb(toAlp, toR, toG, toB);
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread, unlike initUser, which is
     * forced onto the main thread.
     */
    @Subscribe
    public void onEvent(ReloadScoresEvent event) {
        loadScores();
    }

    // 按类型更新歌单标签标题或收藏数
    @Subscribe
    public void onEvent(ListCountEvent event) {
        // code tells the list: 100 is the self-built count, 101 the like count, 102 the
        // favourites count. Any other value is ignored.
        switch (event.code) {
            // Tab indices match the page order set in onActivityCreated. This subscriber also uses
            // the default thread mode and writes views directly, so the event has to be posted on
            // the main thread.
            case 100:
                slidingTabs.setTabTitle(1, "自建歌单 " + event.count);
                break;
            case 101:
                tvMyLikeNum.setText(event.count + "");
                break;
            case 102:
                slidingTabs.setTabTitle(0, "收藏歌单 " + event.count);
                break;
        }
    }
}
