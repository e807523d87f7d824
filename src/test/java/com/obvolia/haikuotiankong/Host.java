package com.obvolia.haikuotiankong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.PlayerWrapFragment;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.player.OnlineTimeReporter;
import app.player.SongPlayer;
import stubs.server.StandInServer;

/**
 * The host's part for the tests: Android (Robolectric) starting the app against the stand-in server.
 * Call {@link #startServer()} in a @BeforeClass: App builds its Retrofit client once per sandbox, at
 * its first onCreate, from the system property set here, so the server keeps its port for the
 * sandbox's life and {@link #freshServer()} takes it back to its seed data.
 */
public final class Host {
    static StandInServer server;
    static boolean down;
    static int port;

    private Host() {
    }

    public static StandInServer startServer() {
        if (server == null) {
            server = StandInServer.start(0);
            port = server.port();
            System.setProperty("haikuotiankong.baseUrl", server.baseUrl());
            // Retrofit and OkHttp take their Android platform from the VM's name, as on a device:
            // answers are then handed to the main looper.
            System.setProperty("java.vm.name", "Dalvik");
        }
        return server;
    }

    /** The server with its seed data only (up again on its port if stopped). */
    public static StandInServer freshServer() {
        if (down) {
            server = StandInServer.start(port);
            down = false;
        } else {
            startServer().reset();
        }
        return server;
    }

    /** The server down, until the next {@link #freshServer()}. */
    public static void stopServer() {
        startServer().stop();
        down = true;
    }

    /**
     * A new process: Robolectric keeps the app's static singletons between tests, Android does not
     * between starts. Call in @Before.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(SongPlayer.class, "instance", null);
        ReflectionHelpers.setStaticField(OnlineTimeReporter.class, "instance", null);
        ReflectionHelpers.setStaticField(Song.class, "mediaSession", null);
        // ButterKnife's click debounce: a click left pending by the previous test would swallow every later one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * The process's end, as far as its threads go: Robolectric keeps the full player's progress
     * timer running after a test, and its seek bar updates, posted to the main looper, would run
     * in the next test's set-up. Called in @After (HostedJobs).
     */
    public static void endProcess() {
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                if (a instanceof FragmentActivity) stopProgressTimers(((FragmentActivity) a).getSupportFragmentManager());
            }
        }
    }

    static void stopProgressTimers(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof PlayerWrapFragment) ((PlayerWrapFragment) f).progressTimer.cancel();
            if (f.isAdded()) stopProgressTimers(f.getChildFragmentManager());
        }
    }

    /** The permission dialogs' part: grants what the manifest asks for. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The launcher, as Android starts it, created, started and resumed. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> started = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup();
        // With the server up, the start's queue (saved, or the day's list) is let in and its song
        // prepared before a test acts as the user: it is prepared when it comes, in place of a song
        // picked before it, and a tap on that song while it prepares does not play it.
        if (server != null && !down) {
            idleUntil(() -> SongPlayer.getInstance().getCurrentSong() != null && SongPlayer.getInstance().prepared, 5_000);
        }
        return started;
    }

    /**
     * WeChat's part of a login, once the app has sent its SendAuth.Req (WXEntryActivity.login()):
     * WeChat answers the app's WXEntryActivity with a SendAuth.Resp carrying the auth code, sent
     * through the open SDK's own channel (MMessageActV2, which adds the checksum handleIntent
     * checks) from WeChat's package. Then runs the main looper until App.user is the new user
     * (at most 10 s). The stand-in server maps code "demo" to the seeded user u1.
     */
    public static User login(String code) {
        User before = App.user;
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        wechatAnswers(resp);
        idleUntil(() -> App.user != null && App.user != before, 10_000);
        return App.user;
    }

    /**
     * WeChat's answer resp, sent to WXEntryActivity through the open SDK's channel from WeChat's
     * package (the SDK adds the checksum its handleIntent checks), and the activity started.
     */
    public static void wechatAnswers(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent answer;
        do {
            answer = shadowOf(app).getNextStartedActivity();
        } while (!WXEntryActivity.class.getName().equals(answer.getComponent().getClassName()));
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most ms; returns it. */
    public static boolean idleUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            idle(100);
        }
        return true;
    }

    /** Runs the main looper for ms of its clock, with real time for the other threads' answers. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts shown below view, one a line. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        texts(view, out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
