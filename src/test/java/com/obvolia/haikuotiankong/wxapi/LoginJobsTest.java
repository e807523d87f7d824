/*
 * Robolectric tests that launch the main activity through Host and drive its login, logout and
 * About flows by clicking views found on screen. Most steps wait with Host.idleUntil or Host.idle
 * before touching the next view, since popups and dialogs appear only after the main looper runs.
 * Host.login turns an account key into a logged-in User. The tests then check that User, the
 * object PrefsUtils keeps under "USER", the captured log, the dialogs Robolectric recorded and the
 * Me tab's texts. The shown helper is the common probe for whether a popup is up or gone.
 */
package com.obvolia.haikuotiankong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.blankj.utilcode.util.AppUtils;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.MeFragment2;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.util.PrefsUtils;

/** Logging in with WeChat, the saved user at start, logging out. */
public class LoginJobsTest extends HostedJobs {

    /**
     * Searches the activity's decor view and returns null both when the id is absent and when the
     * view exists but isShown is false (it or an ancestor is hidden or detached). So a dismissed
     * popup reads the same as one never created.
     */
    static View shown(Activity a, int id) {
        View v = a.getWindow().getDecorView().findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** A guest is offered the login popup at start; WeChat's answer logs in u1, saved and shown. */
    @Test
    public void guestLogsInWithWeChatFromStartPopup() throws Exception {
        Activity main = Host.launch().get();
        // idleUntil reports a timeout as false rather than throwing, so it is wrapped in
        // assertTrue. The login button must become visible within ten seconds of launch.
        assertTrue("login popup", Host.idleUntil(() -> shown(main, R.id.wxLoginTv) != null, 10_000));
        shown(main, R.id.wxLoginTv).performClick();
        // The key "demo" is expected to give the user with id u1 and a non-null token.
        User user = Host.login("demo");

        assertNotNull(user);
        assertEquals("u1", user.id);
        assertNotNull(user.token);
        // The token must round-trip through the saved preferences, not just sit in memory.
        assertEquals(user.token, ((User) PrefsUtils.getObject("USER", User.class)).token);
        // Every line Robolectric captured from android.util.Log is scanned, so the token text may
        // appear in no logged message.
        for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
            assertFalse("token in the log", line.msg.contains(user.token));
        }
        assertNull("popup dismissed", shown(main, R.id.wxLoginTv));
        // Every screen is told: the Me tab shows the user.
        ((MainActivity2) main).navView.setSelectedItemId(R.id.nav_me);
        Host.idle(200);
        assertEquals("小海", ((MeFragment2) ((MainActivity2) main).fragments.get(2)).tvName.getText().toString());
    }

    /** A WeChat account the server hasn't seen becomes a new user, who is asked for an invitation code. */
    @Test
    public void newWeChatAccountIsAskedForInvitationCode() throws Exception {
        Activity main = Host.launch().get();
        assertTrue(Host.idleUntil(() -> shown(main, R.id.wxLoginTv) != null, 10_000));
        shown(main, R.id.wxLoginTv).performClick();
        // The key "newbie" stands for an account the server has not seen; the next line expects it
        // flagged need2InvitationCode.
        User user = Host.login("newbie");
        assertTrue(user.need2InvitationCode);
        Host.idle(200);
        boolean asked = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog counts only if it is still showing and contains etRedeemCode. The full list
            // goes into the failure message to show what did appear instead.
            asked |= d.isShowing() && d.findViewById(R.id.etRedeemCode) != null;
        }
        assertTrue("invitation code dialog " + ShadowDialog.getShownDialogs(), asked);
    }

    /** Logging out from the Me tab's drawer, after the confirmation; a guest is only told. */
    @Test
    public void logoutFromDrawer() throws Exception {
        MainActivity2 main = (MainActivity2) Host.launch().get();
        assertTrue(Host.idleUntil(() -> shown(main, R.id.wxLoginTv) != null, 10_000));
        // noLoginTv is tapped instead of the WeChat button, so the test goes on as a guest.
        shown(main, R.id.noLoginTv).performClick();
        Host.idle(100);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.llLogout).performClick();
        Host.idle(100);
        // assertSame compares identity: the latest alert dialog must still be the one from before
        // the tap, meaning logout created none for a guest.
        assertSame("a guest gets no confirmation", before, ShadowAlertDialog.getLatestAlertDialog());

        main.navView.setSelectedItemId(R.id.nav_me);
        MeFragment2 me = (MeFragment2) main.fragments.get(2);
        me.ivAvatar.performClick(); // a guest's tap on the avatar offers the login
        // The shorter two-second wait applies because the activity is already idle and the popup
        // should open directly from the tap.
        assertTrue(Host.idleUntil(() -> shown(main, R.id.wxLoginTv) != null, 2_000));
        shown(main, R.id.wxLoginTv).performClick();
        Host.login("demo");
        assertEquals("小海", me.tvName.getText().toString());

        main.drawerLayout.openDrawer(Gravity.LEFT);
        Host.idle(300);
        main.findViewById(R.id.llLogout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button of the confirmation performs the logout. Afterwards App.user
        // and the stored "USER" are both expected null, and the Me tab returns to its guest text
        // with a likes count of 0.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(200);
        assertNull(App.user);
        assertNull(PrefsUtils.getObject("USER", User.class));
        assertEquals("点击微信登录", me.tvName.getText().toString());
        assertEquals("0", me.tvMyLikeNum.getText().toString());
    }

    /** About, from the drawer: the about page in PlayerBarActivity, with the app's version. */
    @Test
    public void aboutFromDrawer() throws Exception {
        MainActivity2 main = (MainActivity2) Host.launch().get();
        Host.idle(300);
        main.navView.setSelectedItemId(R.id.nav_me);
        main.drawerLayout.openDrawer(Gravity.LEFT);
        Host.idle(300);
        main.findViewById(R.id.tvAbout).performClick();
        // The activity started by the About tap is fetched through LoggedInScreens and must be a
        // PlayerBarActivity for the cast to hold.
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        Host.idle(300);
        List<String> texts = Host.texts(bar.getWindow().getDecorView());
        // All texts under the about page's decor view are collected, and one must equal the
        // version label followed by AppUtils' version name.
        assertTrue(texts.toString(), texts.contains("版本 " + AppUtils.getAppVersionName()));
        assertNotNull(AppUtils.getAppVersionName());
    }
}
