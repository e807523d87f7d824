/*
 * Launches the app from its manifest launcher against the server Host starts, and checks that the
 * Discover feed shows what that server serves. The main looper runs until DiscoverFragment3's
 * adapter holds items and the startup overlay is gone. The decor view is then drawn with native
 * graphics into target/start/screen.png, and its texts are written to target/start/texts.txt.
 * Those texts are compared with the collection names and theme titles in stubs/server/data.json,
 * and at least one of them must appear on screen.
 */
package com.obvolia.haikuotiankong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android would do it with Robolectric as the host: the stand-in server, then App
 * (from the manifest), then the launcher activity created, started and resumed, its main looper run
 * until the Discover feed has loaded. Writes target/start/screen.png and target/start/texts.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    @Test
    public void startShowsDiscoverFeedFromServer() throws Exception {
        Activity activity = Host.launch().get();
        assertTrue(activity instanceof MainActivity2);
        // Until the feed has items and the startup overlay is gone; then the late answers (images).
        Host.idleUntil(() -> feedItems(activity) > 0
                && ((MainActivity2) activity).flStartup.getVisibility() == View.GONE, 30_000);
        Host.idle(2_000);

        // The files are written before anything is asserted, and the idleUntil result above is
        // ignored, so even a start whose feed never loads leaves a screenshot and texts behind.
        File dir = new File("target/start");
        dir.mkdirs();
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; with the w360dp-h640dp-xhdpi qualifiers
        // that is 360 dp × 2 = 720 pixels wide.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = Host.texts(decor);
        Files.write(new File(dir, "texts.txt").toPath(), texts, StandardCharsets.UTF_8);

        assertTrue("Discover feed is empty", feedItems(activity) > 0);
        Set<String> served = new HashSet<>();
        // The seed file is read relative to the working directory of the test run.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("collections")) served.add(e.getAsJsonObject().get("name").getAsString());
        for (JsonElement e : data.getAsJsonArray("themes")) served.add(e.getAsJsonObject().get("title").getAsString());
        // retainAll keeps only names or titles that equal a whole on-screen text; a name that is
        // only part of a longer text does not count.
        served.retainAll(texts);
        assertFalse("no song list or theme of the server's data is shown: " + texts, served.isEmpty());
    }

    /** Rows of the Discover feed's list, without its header and load-more row. */
    static int feedItems(Activity activity) {
        // Finds the Discover fragment by type; with no such fragment, no view yet or no adapter
        // yet, the count is 0, so idleUntil keeps waiting.
        for (Fragment f : ((MainActivity2) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment3 && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerView);
                return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
            }
        }
        return 0;
    }
}
