/*
 * Covers MainActivity2's Me tab and the profile reached from its avatar, against a server started
 * before each test. meTab launches the app and waits for the login popup shown to a guest. It then
 * either logs in through WeChat as u1 or declines, and selects the Me tab. The tests check the
 * counts and both list tabs, the guest path, profile edits and SMS phone binding. serverUser reads
 * the user record straight from the server over HTTP, so each edit is checked where it is stored
 * and not only in App.user.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.entity.SongForm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The Me tab, the profile and phone binding. */
public class MeJobsTest extends HostedJobs {
    /**
     * Kept so that the phone test can read the SMS code the server recorded.
     */
    StandInServer server;
    MainActivity2 main;

    @Before
    public void setUp() {
        // Runs before every test, so the app launched in meTab talks to this server.
        server = Host.startServer();
    }

    /** Launcher, logged in as u1 through WeChat, then the Me tab as a user selects it. */
    MeFragment2 meTab(boolean login) throws Exception {
        main = (MainActivity2) Host.launch().get();
        // The login popup offered to a guest at start.
        assertTrue(Host.idleUntil(() -> popupShown(main), 10_000));
        if (login) {
            main.getWindow().getDecorView().findViewById(R.id.wxLoginTv).performClick();
            // The login must resolve to the seeded user u1, whose counts and lists the tests
            // expect.
            assertEquals("u1", Host.login("demo").id);
        } else {
            // Declining closes the popup and leaves the app in guest mode.
            main.getWindow().getDecorView().findViewById(R.id.noLoginTv).performClick();
        }
        // Selecting by id goes through the navigation listener, as a user's tap does. Index 2 of
        // main.fragments is the Me tab.
        main.navView.setSelectedItemId(R.id.nav_me);
        Host.idle(300);
        return (MeFragment2) main.fragments.get(2);
    }

    static boolean popupShown(Activity a) {
        // wxLoginTv is null when the popup has never been inflated. isShown is false once the view
        // or any of its ancestors is hidden.
        View v = a.getWindow().getDecorView().findViewById(R.id.wxLoginTv);
        return v != null && v.isShown();
    }

    /** The user's record as the server now holds it (GET user-info with the user's token). */
    public static JsonObject serverUser(String token) throws Exception {
        // The URL is the server's base URL plus user-info, and the user's token goes in the token
        // header.
        HttpURLConnection c = (HttpURLConnection) new URL(Host.startServer().baseUrl() + "user-info").openConnection();
        c.setRequestProperty("token", token);
        // The stream is closed by try-with-resources. An HTTP error status makes getInputStream
        // throw, which fails the test.
        try (InputStream in = c.getInputStream()) {
            // The body is decoded as UTF-8 so Chinese values compare correctly, and only its data
            // object is returned.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }

    static List<String> names(MeSongListFragment f) {
        List<String> out = new ArrayList<>();
        for (SongForm s : f.songs) out.add(s.name);
        return out;
    }

    @Test
    public void meTabShowsUserCountsAndBothListTabs() throws Exception {
        MeFragment2 me = meTab(true);
        MeSongListFragment collected = (MeSongListFragment) me.pagerAdapter.getFragments().get(0);
        MeSongListFragment own = (MeSongListFragment) me.pagerAdapter.getFragments().get(1);
        // The score, the favourite count and the collected lists arrive separately, so the test
        // waits for all three together.
        assertTrue(Host.idleUntil(() -> "3".contentEquals(me.tvScores.getText())
                && "2".contentEquals(me.tvMyLikeNum.getText()) && !collected.songs.isEmpty(), 10_000));
        assertEquals("小海", me.tvName.getText().toString());
        assertEquals(List.of("午后民谣"), names(collected));
        // u1 starts with no lists of its own.
        assertTrue(own.songs.isEmpty());

        // The own-lists tab: its + button creates a list through SingleInputDialog.
        me.viewPager.setCurrentItem(1);
        Host.idle(200);
        // The + button is only expected on the own-lists page.
        assertEquals(View.VISIBLE, me.ivMoreBtn.getVisibility());
        me.ivMoreBtn.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("开车听");
        input.findViewById(R.id.tv_ok).performClick();
        assertTrue(Host.idleUntil(() -> names(own).contains("开车听"), 10_000));
        // The tab title now counts the newly created list.
        assertTrue(Host.texts(me.slidingTabs).contains("自建歌单 1"));
    }

    @Test
    public void guestOnMeTabIsAskedToLogIn() throws Exception {
        MeFragment2 me = meTab(false);
        assertTrue(!popupShown(main));
        assertEquals("点击微信登录", me.tvName.getText().toString());
        // A guest's score shows zero.
        assertEquals("0", me.tvScores.getText().toString());
        me.ivAvatar.performClick();
        Host.idle(200);
        // For a guest the avatar starts no profile screen and offers the login popup again.
        assertNull("no profile for a guest", shadowOf(main).getNextStartedActivity());
        assertTrue("login popup", popupShown(main));
    }

    ProfileFragment openProfile(MeFragment2 me) {
        me.ivAvatar.performClick();
        // The avatar starts PlayerBarActivity, which hosts ProfileFragment.
        return LoggedInScreens.fragment(LoggedInScreens.startedBarActivity(main).get(), ProfileFragment.class);
    }

    @Test
    public void profileEditsReachServer() throws Exception {
        MeFragment2 me = meTab(true);
        ProfileFragment profile = openProfile(me);
        assertEquals("小海", profile.tvNickname.getText().toString());
        assertEquals("男", profile.tvGender.getText().toString());

        // An empty name is refused: the dialog stays, nothing is sent.
        profile.tvNickname.performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edit_content)).setText("  ");
        name.findViewById(R.id.tv_ok).performClick();
        Host.idle(300);
        // A blank name keeps the dialog open, and the server still holds the old nickname.
        assertTrue(name.isShowing());
        assertEquals("小海", serverUser(App.user.token).get("nickname").getAsString());

        ((EditText) name.findViewById(R.id.edit_content)).setText("海风");
        name.findViewById(R.id.tv_ok).performClick();
        // A valid name closes the dialog.
        assertTrue(Host.idleUntil(() -> !name.isShowing(), 2_000));

        profile.tvGender.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        Host.idle(100);
        profile.tvSignature.performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        ((EditText) sign.findViewById(R.id.edit_content)).setText("风里有歌");
        sign.findViewById(R.id.tv_ok).performClick();

        // The signature is the last edit, so the test waits for it and then idles a little longer
        // so the other edits can settle.
        assertTrue(Host.idleUntil(() -> "风里有歌".equals(App.user.intro), 5_000));
        Host.idle(500);
        JsonObject held = serverUser(App.user.token);
        assertEquals("海风", held.get("nickname").getAsString());
        // Choosing woman is stored by this server as sex 2.
        assertEquals(2, held.get("sex").getAsInt());
        assertEquals("风里有歌", held.get("intro").getAsString());
        assertEquals("女", profile.tvGender.getText().toString());
        // The new name also reaches the Me tab that opened the profile.
        assertEquals("the Me tab is told", "海风", me.tvName.getText().toString());
    }

    @Test
    public void bindPhoneWithSmsCode() throws Exception {
        ProfileFragment profile = openProfile(meTab(true));
        profile.tvBindPhone.performClick();
        Host.idle(200);
        // The bind dialog is added to the profile's child fragment manager under the tag
        // bindPhone.
        BindPhoneDialogFragment bind = (BindPhoneDialogFragment) profile.getChildFragmentManager().findFragmentByTag("bindPhone");
        assertNotNull(bind);
        // The send and confirm buttons are found in the dialog window's decor view.
        View dialog = bind.requireDialog().getWindow().getDecorView();
        String phone = "13800138000";
        bind.etPhone.setText(phone);
        dialog.findViewById(R.id.tvSendCode).performClick();
        // The test waits until the server records a code sent to the number.
        assertTrue(Host.idleUntil(() -> server.sentAuthCode(phone) != null, 5_000));

        // A wrong code binds nothing.
        String code = server.sentAuthCode(phone);
        // The wrong code must differ from the real one: if the real code is 000000, the test
        // enters 111111.
        bind.etCode.setText(code.equals("000000") ? "111111" : "000000");
        dialog.findViewById(R.id.tvBindConfirm).performClick();
        Host.idle(1_000);
        assertNull(App.user.msisdn);
        // After a rejected code the user has no phone and the dialog is still open.
        assertTrue(bind.isAdded());

        bind.etCode.setText(code);
        dialog.findViewById(R.id.tvBindConfirm).performClick();
        assertTrue(Host.idleUntil(() -> phone.equals(App.user.msisdn), 5_000));
        Host.idle(200);
        // After a successful bind the dialog removes itself.
        assertTrue(!bind.isAdded());
        // The new token answered by the server is the one the app now sends.
        assertEquals(phone, serverUser(App.user.token).get("msisdn").getAsString());
    }
}
