/*
 * Runs the pager-based main screen. onCreate sizes the status-bar spacer, creates the pager
 * adapter and progress dialog, and asks for audio permission. initViews is public and not called
 * in this file; it starts MusicService, fills the two pages, wires the tabs and requests
 * background images. Every outcome of that request calls loadPlaylist. loadPlaylist gives the
 * player either the saved playlist at the saved song's position or songs fetched through three
 * chained requests. EventBus handlers on the main thread reload the avatar, jump to the player
 * page, open the playlist popup or recreate the activity after a theme change.
 */
package com.obvolia.haikuotiankong.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.MainFragmentPagerAdapter;
import com.obvolia.haikuotiankong.entity.ChangeThemeEvent;
import com.obvolia.haikuotiankong.entity.CollectionModule;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.PlayerImage;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.SongForm;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.MusicLibraryFragment;
import com.obvolia.haikuotiankong.fragemnt.PlayerWrapFragment;
import com.obvolia.haikuotiankong.fragemnt.PlaylistFragment;
import com.obvolia.haikuotiankong.popup.PlaylistPopup;
import com.obvolia.haikuotiankong.service.RecordDataService;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.service.player.MusicService;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;
import com.lxj.xpopup.core.BasePopupView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.google.gson.reflect.TypeToken;
import app.startup.PermissionHelper;
import app.event.ShowPlayerEvent;
import app.event.ShowPlaylistEvent;
import app.event.UserEvent;
import app.net.api.BaseCallback;
import app.net.api.MiscApi;
import app.net.api.MusicApi;
import app.player.Player;
import app.player.SongPlayer;
import app.util.PrefsUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Hosts a two-page pager, a player page then the music library, and restores or fetches a playlist
 * once the background images request has ended.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.vStatusBarHeight)
    public View vStatusBarHeight;

    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;

    @BindView(R.id.vp_main)
    public ViewPager vpMain;

    @BindView(R.id.clContainer)
    public ConstraintLayout constraintLayout;

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout slidingTabs;

    /**
     * Created in onCreate but filled only in initViews, so the pager has no pages until initViews
     * runs.
     */
    public MainFragmentPagerAdapter pagerAdapter;
    public ProgressDialog progressDialog;
    /**
     * Set in initViews before the background-images request is enqueued, so it is non-null by the
     * time any callback reaches loadPlaylist.
     */
    public Player musicPlayer;
    /**
     * Only read and cleared in onBackPressed here; no code in this file assigns it, so from this
     * file alone back presses go to the home screen.
     */
    public PlaylistFragment playlistFragment;

    @OnClick(R.id.iv_avatar)
    public void avatarClick(View view) {
        MeActivity.start(this);
    }

    /**
     * Wired by hand as a long-click listener in the binding class, not by annotation. It stores
     * the dark theme name under APP_THEME and rebuilds the activity; nothing in this file reads
     * that key.
     */
    public void avatarLongClick(View view) {
        SPStaticUtils.put("APP_THEME", "AppThemeDark");
        recreate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The spacer takes the width of its parent and a height of the status bar.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight());
        vStatusBarHeight.setLayoutParams(layoutParams);

        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");

        // The grant or denial comes back through onRequestPermissionsResult, which hands it to
        // PermissionHelper.
        PermissionHelper.requestAudioPermission(this);
    }

    public void initViews() {
        startService(new Intent(this, MusicService.class));
        musicPlayer = SongPlayer.getInstance();

        // Page order matters: index 0 is the player wrapper, which ShowPlayerEvent selects with
        // setCurrentItem(0), and index 1 is the library.
        pagerAdapter.addFragment(new PlayerWrapFragment());
        pagerAdapter.addFragment(new MusicLibraryFragment());
        vpMain.setAdapter(pagerAdapter);

        slidingTabs.setCustomTabView(R.layout.vp_tab_item, R.id.tv_title);
        slidingTabs.setIndicatorStyle(false, ConvertUtils.dp2px(4.0f), 0.6f);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.midnight_blue));
        slidingTabs.setTextScale(1.5f);
        slidingTabs.setViewPager(vpMain);

        PermissionHelper.requestBasePermissions(this);

        progressDialog.show();
        // loadPlaylist runs once this request ends, after a success caches the player images, so
        // they are cached before any playlist is set. The dialog is dismissed however it ends.
        RetrofitHttp.getService(MiscApi.class).getBackgroundImages(App.appId).enqueue(new BaseCallback<List<PlayerImage>>() {
            @Override
            public void onSuccess(final List<PlayerImage> playerImages) {
                App.cache.put("STORE_PLAYER_IMAGES", playerImages);
                loadPlaylist();
            }

            @Override
            public void onFailure(Call<HttpResult<List<PlayerImage>>> call, Throwable t) {
                super.onFailure(call, t);
                loadPlaylist();
            }

            @Override
            public void onFailure(HttpResult<List<PlayerImage>> result, String recode, String message) {
                super.onFailure(result, recode, message);
                loadPlaylist();
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });

        // Called directly with App.user so the avatar matches the current user before any
        // UserEvent is posted.
        initUser(new UserEvent(App.user));
    }

    public void startRecordService() {
        startService(new Intent(this, RecordDataService.class));
    }

    /**
     * Serves both as the direct call from initViews and as an EventBus subscriber. A null user
     * shows the bundled default avatar, and otherwise headImgPath is loaded; both are
     * circle-cropped into ivAvatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void initUser(UserEvent event) {
        User user = event.user;
        if (user == null) {
            Glide.with(this).load(R.drawable.me_iv_avatar).circleCrop().into(ivAvatar);
        } else {
            Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatar);
        }
    }

    public void loadPlaylist() {
        // 取出Scheme
        Uri data = getIntent().getData();
        if (null != data) {
            // 取出ID
            String id = data.getQueryParameter("id");
        }

        // The TypeToken keeps the List<Song> element type, which a plain List.class would lose
        // when PrefsUtils deserialises the list.
        Type type = new TypeToken<List<Song>>() {
        }.getType();
        List<Song> songs = PrefsUtils.getObject("PLAYLIST", type);
        Song currentSong = PrefsUtils.getObject("CURRENT_SONG", Song.class);
        // Any non-null saved list is handed to the player, even an empty one, and the method then
        // returns. The network path runs only when no PLAYLIST is stored.
        if (songs != null) {
            int index = 0;
            // The index is the first position whose id matches the saved current song. For saved
            // ids [a, b, c] and current song b, index is 1; an absent current song or one not in
            // the list leaves 0.
            if (currentSong != null) {
                for (int i = 0; i < songs.size(); i++) {
                    Song song = songs.get(i);
                    if (currentSong.id.equals(song.id)) {
                        index = i;
                        break;
                    }
                }
            }
            musicPlayer.setPlaylist(songs, true, index);
            return;
        }

        // Chained lookups: the first module's collections (page 1, up to 100), then the first
        // collection's songs (page 1, up to 1000), which become the playlist from index 0. Each
        // level stops quietly on an empty result, and only onSuccess is overridden at each step.
        MusicApi api = RetrofitHttp.getService(MusicApi.class);
        api.getCollectionModules(App.appId).enqueue(new BaseCallback<List<CollectionModule>>() {
            @Override
            public void onSuccess(List<CollectionModule> modules) {
                if (modules.size() == 0) {
                    return;
                }
                // The module list and the first collection page are cached under STORE_MODULES and
                // modules1 as they arrive.
                App.cache.put("STORE_MODULES", modules);

                api.getModuleCollections(modules.get(0).id, 1, 100).enqueue(new BaseCallback<HttpDataRecords<SongForm>>() {
                    @Override
                    public void onSuccess(HttpDataRecords<SongForm> collections) {
                        if (collections.records.size() == 0) {
                            return;
                        }
                        App.cache.put("modules1", collections);

                        api.getCollectionSongs(collections.records.get(0).id, 1, 1000).enqueue(new BaseCallback<HttpDataRecords<Song>>() {
                            @Override
                            public void onSuccess(HttpDataRecords<Song> songPage) {
                                if (songPage.records.size() == 0) {
                                    return;
                                }
                                musicPlayer.setPlaylist(songPage.records, true, 0);
                            }
                        });
                    }
                });
            }
        });
    }

    public void close() {
        finish();
    }

    /**
     * Page 0 holds PlayerWrapFragment, so this event brings the player into view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowPlayerEvent event) {
        vpMain.setCurrentItem(0);
    }

    /**
     * The finish is delayed 2000 ms so the long toast appears before the activity closes. The
     * no-arg Handler posts to the calling thread's looper.
     */
    public void showPermissionDeniedAndExit() {
        Toast.makeText(this, "无法获得录音权限，请到应用设置页面开启权限", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(() -> finish(), 2000L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeThemeEvent event) {
        recreate();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The builder turns off the shadow background and keyboard lift. asCustom then attaches those
     * options to the popup before the popup itself is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowPlaylistEvent event) {
        XPopup.Builder builder = new XPopup.Builder(this);
        builder.moveUpToKeyboard(Boolean.FALSE);
        builder.hasShadowBg(Boolean.FALSE);
        BasePopupView view = new PlaylistPopup(this);
        builder.asCustom(view);
        view.show();
    }

    @Override
    public void onBackPressed() {
        // A non-null playlistFragment means the back press goes to the default handling and the
        // field is cleared. Otherwise the home screen is
        // started in place of finishing, so playback goes on in the background.
        if (playlistFragment == null) {
            ActivityUtils.startHomeActivity();
        } else {
            playlistFragment = null;
            super.onBackPressed();
        }
    }
}
