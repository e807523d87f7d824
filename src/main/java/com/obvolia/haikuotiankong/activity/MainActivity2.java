/*
 * Runs the bottom-navigation main screen. Three fragments (discover, favorites, me) share one
 * container and are switched by show/hide. A left drawer is unlocked only by the me tab or
 * IndexEvent 2, and a startup overlay fades out after two seconds. onCreate sizes the drawer menu,
 * asks for audio permission and schedules an update check. onPostCreate schedules the fade and a
 * login prompt for guests. initViews is public and not called in this file; it adds the fragments
 * and wires navigation. Unless music is already playing, it then caches background images and
 * restores or fetches a playlist.
 */
package com.obvolia.haikuotiankong.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.ChangeThemeEvent;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.PlayerImage;
import com.obvolia.haikuotiankong.entity.ServiceRestartEvent;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.fragemnt.AboutFragment;
import com.obvolia.haikuotiankong.fragemnt.DiscoverFragment3;
import com.obvolia.haikuotiankong.fragemnt.FavoriteWrapFragment;
import com.obvolia.haikuotiankong.fragemnt.MeFragment2;
import com.obvolia.haikuotiankong.fragemnt.ScoresFragment;
import com.obvolia.haikuotiankong.popup.LoginPopup;
import com.obvolia.haikuotiankong.service.RecordDataService;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.google.gson.reflect.TypeToken;
import app.startup.PermissionHelper2;
import app.startup.StartupAnimEndListener;
import app.event.UserStatusEvent;
import app.event.IndexEvent;
import app.event.PlayStateEvent;
import app.event.LoginRequiredEvent;
import app.net.api.AppUpdateChecker;
import app.net.api.BaseCallback;
import app.net.api.MiscApi;
import app.net.api.MusicApi;
import app.player.Player;
import app.player.SongPlayer;
import app.util.PrefsUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity2 extends BaseActivity {

    @BindView(R.id.fl_container)
    public FrameLayout flContainer;

    @BindView(R.id.nav_view)
    public BottomNavigationView navView;

    @BindView(R.id.fl_startup)
    public FrameLayout flStartup;

    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    @BindView(R.id.llMenu)
    public LinearLayout llMenu;

    public ProgressDialog progressDialog;
    /**
     * Assigned in initViews; loadPlaylist and the PlayStateEvent handler rely on it.
     */
    public Player musicPlayer;

    /**
     * List order is the index used by FragmentUtils.showHide: 0 discover, 1 favorites, 2 me.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The drawer starts locked closed because discover is the tab selected first.
        setDrawerEnabled(false);
        // 禁止侧滑菜单事件透传到底部
        llMenu.setOnTouchListener((v, event) -> true);
        // The drawer menu is two thirds of the screen width. For example, 1080 px wide gives
        // (int)(1080 * 0.6666) = 719 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = llMenu.getLayoutParams();
        layoutParams.width = (int) (dm.widthPixels * 0.6666f);
        llMenu.setLayoutParams(layoutParams);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中...");

        // The result returns through onRequestPermissionsResult to PermissionHelper2.
        PermissionHelper2.requestAudioPermission(this);

        // The update check is posted 1000 ms after creation rather than run inline.
        new Handler().postDelayed(() -> AppUpdateChecker.checkAppUpdate(MainActivity2.this, false), 1000L);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The overlay waits 2000 ms, then fades to alpha 0 over 300 ms; StartupAnimEndListener is
        // given this activity for the end of the fade.
        flStartup.postDelayed(() -> {
            flStartup.animate().alpha(0f).setDuration(300L).setListener(new StartupAnimEndListener(this)).start();
        }, 2000L);

        // Two seconds in, a guest is shown the login popup through LoginRequiredEvent.
        drawerLayout.postDelayed(() -> {
            if (App.user == null) {
                eventBus.post(new LoginRequiredEvent(this));
            }
        }, 2000L);
    }

    /**
     * True unlocks the drawer and false keeps it closed. Callers pass true only for the "me" tab
     * and IndexEvent 2.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Order matters: base permissions are requested and RecordDataService started, then
     * musicPlayer is assigned before the isPlaying check and the request whose callback uses it.
     */
    public void initViews() {
        PermissionHelper2.requestBasePermissions(this);
        startService(new Intent(this, RecordDataService.class));
        musicPlayer = SongPlayer.getInstance();

        fragments.add(DiscoverFragment3.newInstance());
        fragments.add(FavoriteWrapFragment.newInstance());
        fragments.add(MeFragment2.newInstance());

        // All three fragments go into fl_container at once, with index 0 shown and the others
        // hidden, so later tab changes only toggle visibility.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fl_container, 0);

        // On API 26 and later, each menu item gets tint mode DST. That mode keeps the destination
        // pixels, so icons draw in their own colours instead of the navigation tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (int i = 0; i < navView.getMenu().size(); i++) {
                navView.getMenu().getItem(i).setIconTintMode(PorterDuff.Mode.DST);
            }
        }

        // Every selection locks the drawer first, and only the me tab unlocks it again. For a
        // guest, the collection tab posts LoginRequiredEvent and returns false, so the item is not
        // selected and the visible fragment stays.
        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                setDrawerEnabled(false);
                switch (item.getItemId()) {
                    case R.id.nav_discover:
                        FragmentUtils.showHide(0, fragments);
                        break;
                    case R.id.nav_collection:
                        if (App.user == null) {
                            eventBus.post(new LoginRequiredEvent(MainActivity2.this));
                            return false;
                        }
                        FragmentUtils.showHide(1, fragments);
                        break;
                    case R.id.nav_me:
                        setDrawerEnabled(true);
                        FragmentUtils.showHide(2, fragments);
                        break;
                }

                return true;
            }
        });
        // Selecting discover programmatically runs the listener above once, which locks the drawer
        // and shows fragment 0.
        navView.post(() -> {
            navView.setSelectedItemId(R.id.nav_discover);
        });

        // If a song is already playing, both the images request and the playlist load are skipped,
        // so current playback is not replaced.
        if (musicPlayer.isPlaying())
            return;

        progressDialog.show();
        // The dialog is dismissed, the images cached and loadPlaylist called, all inside
        // onSuccess, which is the only override here.
        RetrofitHttp.getService(MiscApi.class).getBackgroundImages(App.appId).enqueue(new BaseCallback<List<PlayerImage>>() {
            @Override
            public void onSuccess(final List<PlayerImage> playerImages) {
                progressDialog.dismiss();
                App.cache.put("STORE_PLAYER_IMAGES", playerImages);
                loadPlaylist();
            }
        });
    }

    /**
     * Starts whichever service class the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServiceRestartEvent event) {
        startService(new Intent(this, event.serviceCls));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeThemeEvent event) {
        recreate();
    }

    /**
     * Restores the saved playlist at the position whose id matches the saved current song. For
     * saved ids [a, b, c] and current song c the index is 2, and otherwise 0. With no saved list,
     * the daily recommendation is fetched and started from index 0; an empty recommendation is
     * ignored.
     */
    public void loadPlaylist() {
        // 取出Scheme
        Uri data = getIntent().getData();
        if (null != data) {
            // 取出ID
            String id = data.getQueryParameter("id");
        }

        Type type = new TypeToken<List<Song>>() {
        }.getType();
        List<Song> songs = PrefsUtils.getObject("PLAYLIST", type);
        Song currentSong = PrefsUtils.getObject("CURRENT_SONG", Song.class);
        if (songs != null) {
            int index = 0;
            if (currentSong != null) {
                for (int i = 0; i < songs.size(); i++) {
                    Song song = songs.get(i);
                    if (currentSong.id.equals(song.id)) {
                        index = i;
                        break;
                    }
                }
            }

            // A non-empty wishesSong preference switches the player to wish mode before the
            // playlist is set. The cast is needed because setWishMode is called on SongPlayer, not
            // through Player.
            if (!TextUtils.isEmpty(PrefsUtils.getString("wishesSong", "")))
                ((SongPlayer) musicPlayer).setWishMode(true);

            musicPlayer.setPlaylist(songs, true, index);
            return;
        }

        RetrofitHttp.getService(MusicApi.class).getRecommendDaily(App.appId).enqueue(new BaseCallback<HttpDataRecords>() {
            @Override
            public void onSuccess(HttpDataRecords records) {
                if (records.songs.size() == 0) {
                    return;
                }
                musicPlayer.setPlaylist(records.songs, true, 0);
            }
        });
    }

    public void close() {
        finish();
    }

    public void showPermissionDeniedAndExit() {
        Toast.makeText(this, "无法获得录音权限，请到应用设置页面开启权限", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(() -> finish(), 2000L);
    }

    /**
     * The popup is built on the context carried by the event, not necessarily this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRequiredEvent event) {
        XPopup.Builder builder = new XPopup.Builder(event.context);
        BasePopupView view = new LoginPopup(event.context);
        builder.asCustom(view);
        view.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper2.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserStatusEvent event) {
        // event.user is read only when loggedIn is true, so a logged-out event may carry a null user.
        if (event.loggedIn && event.user.need2InvitationCode) {
            ScoresFragment.showRedeemDialog(this);
        }
    }

    @Override
    public void onBackPressed() {
        // If fragments were added to the back stack (the player), the default back behaviour pops
        // them; otherwise the home screen is started.
        if (FragmentUtils.getFragmentsInStack(getSupportFragmentManager()).size() > 0) {
            super.onBackPressed();
        } else {
            ActivityUtils.startHomeActivity();
        }
    }

    /**
     * A guest gets the logged-out toast with no dialog. On confirmation the stored user is cleared
     * with App.saveUser(null) and UserStatusEvent(false) is posted; this activity's own handler
     * does nothing for a logged-out event.
     */
    @OnClick(R.id.llLogout)
    public void logoutClick(View view) {
        if (App.user == null) {
            ToastUtils.showLong("已退出登录");
            return;
        }

        new AlertDialog.Builder(view.getContext())
                .setMessage("确定要退出登录吗?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    App.saveUser(null);
                    ToastUtils.showLong("已退出登录");
                    eventBus.post(new UserStatusEvent(false));
                })
                .show();
    }

    @OnClick(R.id.tvAbout)
    public void aboutClick(View view) {
        AboutFragment.start(this);
    }

    /**
     * Passes the playing flag to the current song's notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayStateEvent event) {
        musicPlayer.getCurrentSong().notification(event.playing);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexEvent event) {
        // Index 0 opens the left drawer without changing its lock mode. 1 locks it closed, 2
        // unlocks it, and any other value does nothing.
        switch (event.index) {
            case 0:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case 1:
                setDrawerEnabled(false);
                break;
            case 2:
                setDrawerEnabled(true);
                break;
        }
    }

    public void onStartupFinished() {

    }
}
