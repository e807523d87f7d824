/*
 * Checks that a user saved by an earlier run is restored as soon as the process starts and is then
 * refreshed from the server. SavedUserApp is set as the application in the config, so its onCreate
 * runs before App's own start. It logs in over plain HTTP, renames the user, and writes that JSON
 * to the app's private preferences, so App starts with a stale saved user. The test then starts a
 * new process, launches the launcher activity, and waits for the server's name to replace the
 * saved one, checking the token, the stored copy, the login popup and the Me tab.
 */
package com.obvolia.haikuotiankong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.MeFragment2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.util.PrefsUtils;

/** A start with the user an earlier run saved: restored at once, then refreshed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = SavedUserJobsTest.SavedUserApp.class)
public class SavedUserJobsTest {
    /**
     * Set in SavedUserApp.onCreate and read by the test method, which runs on a separate object,
     * so it must be static.
     */
    static String savedToken;

    /**
     * The earlier run: it logged in through WeChat (wx-login with code "demo") and saved the user,
     * whose name has since been changed on the server. The app's own storage is written as that run
     * left it, then App starts.
     */
    public static class SavedUserApp extends App {
        @Override
        public void onCreate() {
            try {
                Host.freshServer();
                HttpURLConnection c = (HttpURLConnection) new URL(Host.startServer().baseUrl() + "user-info/wx-login").openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write("code=demo&mobileAppId=1&platformId=1".getBytes(StandardCharsets.UTF_8));
                }
                JsonObject user;
                try (InputStream in = c.getInputStream()) {
                    user = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonObject("data");
                }
                savedToken = user.get("token").getAsString();
                // The saved copy gets a name different from the server's 小海, so a refreshed user
                // can be told apart from the restored one.
                user.addProperty("nickname", "旧名字");
                // commit writes synchronously, so the entry is in storage before super.onCreate
                // reads the saved user.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("USER", user.toString()).commit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // App's own start runs only after storage holds the saved user, as if the earlier run
            // had left it.
            super.onCreate();
        }
    }

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Test
    public void savedUserRestoredAndRefreshedAtStart() throws Exception {
        Host.newProcess();
        // Checked before any activity exists, so the token can only have come from the saved
        // entry.
        assertEquals("restored at once", savedToken, App.user.token);
        MainActivity2 main = (MainActivity2) Host.launch().get();
        assertTrue(Host.idleUntil(() -> "小海".equals(App.user.nickname), 10_000));
        assertEquals("the token is kept", savedToken, App.user.token);
        assertEquals("小海", ((User) PrefsUtils.getObject("USER", User.class)).nickname);

        // Lets 2.5 s of the main looper run, so a login popup posted with a delay would already be
        // on screen when its absence is checked.
        Host.idle(2_500);
        View popup = main.getWindow().getDecorView().findViewById(R.id.wxLoginTv);
        assertFalse("no login popup for a saved user", popup != null && popup.isShown());
        main.navView.setSelectedItemId(R.id.nav_me);
        Host.idle(300);
        MeFragment2 me = (MeFragment2) main.fragments.get(2);
        assertEquals("小海", me.tvName.getText().toString());
        assertTrue(Host.idleUntil(() -> "2".contentEquals(me.tvMyLikeNum.getText()), 5_000));
    }
}
