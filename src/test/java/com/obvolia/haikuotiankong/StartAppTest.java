package com.obvolia.haikuotiankong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppComponentFactory;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.fragemnt.DiscoverFragment3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.StandInServer;

/**
 * The start, as Android would do it with Robolectric as the host: the stand-in server, then App
 * (from the manifest), then the launcher activity created, started and resumed, its main looper run
 * until the Discover feed has loaded. Writes target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartAppTest.ReceiverOnDelivery.class)
public class StartAppTest {
    static StandInServer server;
    static String vmName;

    /**
     * Runs before Robolectric creates App, so RetrofitHttp is built against the stand-in server.
     * The VM names itself as Android's does: Retrofit and OkHttp take their Android platform from
     * it, which hands answers to the main looper as on a device.
     */
    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("haikuotiankong.baseUrl", server.baseUrl());
        vmName = System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("haikuotiankong.baseUrl");
        System.setProperty("java.vm.name", vmName);
    }

    @Test
    public void startShowsDiscoverFeedFromServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The host's part of the permission dialogs: grant what the manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(activity instanceof MainActivity2);

        // Answers arrive on OkHttp threads and reach the main looper; run it (and its clock) until
        // the feed has items and the startup overlay is gone, for at most 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end && !(feedItems(activity) > 0
                && ((MainActivity2) activity).flStartup.getVisibility() == View.GONE)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (int i = 0; i < 20; i++) { // late answers (images, the rest of the feed)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        File dir = new File("target/start");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        Files.write(new File(dir, "texts.txt").toPath(), texts, StandardCharsets.UTF_8);

        assertTrue("Discover feed is empty", feedItems(activity) > 0);
        Set<String> served = new HashSet<>();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("collections")) served.add(e.getAsJsonObject().get("name").getAsString());
        for (JsonElement e : data.getAsJsonArray("themes")) served.add(e.getAsJsonObject().get("title").getAsString());
        served.retainAll(texts);
        assertTrue("no song list or theme of the server's data is shown: " + texts, !served.isEmpty());
    }

    /**
     * Android creates a manifest receiver when a broadcast reaches it, after App.onCreate;
     * Robolectric creates them all at install, before App.onCreate. This puts that off to delivery.
     */
    @Implements(AppComponentFactory.class)
    public static class ReceiverOnDelivery {
        @Implementation
        protected BroadcastReceiver instantiateReceiver(ClassLoader cl, String className, Intent intent) {
            return new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent received) {
                    try {
                        BroadcastReceiver r = (BroadcastReceiver) cl.loadClass(className).getDeclaredConstructor().newInstance();
                        r.setPendingResult(getPendingResult());
                        r.onReceive(context, received);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
        }
    }

    /** Rows of the Discover feed's list, without its header and load-more row. */
    static int feedItems(Activity activity) {
        for (Fragment f : ((MainActivity2) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment3 && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
            }
        }
        return 0;
    }

    static void visibleTexts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
