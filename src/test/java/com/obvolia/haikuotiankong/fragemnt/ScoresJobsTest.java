/*
 * Robolectric tests that drive the scores screen the way a user reaches it, and check it against
 * the points and tasks the host's server holds for each login. openScores launches the app, logs
 * in with a WeChat code, opens the Me tab and taps its scores entry, then returns the
 * ScoresFragment shown in the started PlayerBarActivity. pull reloads the page through the swipe
 * layout's own listener, and task and doText find a task row by its name text. redeemDialog and
 * lastToast read back the invitation-code dialog and the latest toast. Loads are asynchronous, so
 * assertions wait with Host.idleUntil, and server state such as collected songs or a used code
 * carries from one step of a test to the next.
 */
package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.activity.WebActivity;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.net.api.MusicApi;
import app.net.api.ScoresApi;

/** The scores screen, its shop link and invitation codes. */
public class ScoresJobsTest extends HostedJobs {
    /** Launcher, WeChat login with code, Me tab, then its scores entry. */
    static ScoresFragment openScores(String code) throws Exception {
        // Login needs the launched main activity, and the idle after it lets the login's work
        // settle before the Me tab is opened.
        MainActivity2 main = (MainActivity2) Host.launch().get();
        assertNotNull(Host.login(code));
        Host.idle(300);
        // Clicking the nav item runs the same selection listener a real tap would, rather than
        // switching fragments directly.
        main.navView.findViewById(R.id.nav_me).performClick();
        Host.idle(100);
        ((MeFragment2) main.fragments.get(2)).llScores.performClick();
        // main.fragments index 2 is cast to MeFragment2, and the click on its scores row starts a
        // PlayerBarActivity, where the ScoresFragment is looked up. A null here fails at once
        // instead of later on a field access.
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        ScoresFragment scores = LoggedInScreens.fragment(bar, ScoresFragment.class);
        assertNotNull(scores);
        return scores;
    }

    /** The user's pull on the page: the swipe layout spins and calls its refresh listener. */
    static void pull(ScoresFragment scores) {
        // setRefreshing(true) only sets the spinner and does not call the listener, so the
        // listener is read from the private mListener field and called by hand, as a finished pull
        // gesture would.
        scores.swipeRefreshLayout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(scores.swipeRefreshLayout, "mListener").onRefresh();
    }

    /** The row of the task named name in list. */
    static View task(LinearLayout list, String name) {
        // Rows are scanned in order and the first whose task_name_text matches wins; contentEquals
        // compares against the CharSequence without a toString. Null means no such task, which
        // lets callers poll for a row that has not loaded yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.task_name_text)).getText())) return row;
        }
        return null;
    }

    /**
     * The action label of the named task, or null when the row is absent, so idleUntil conditions
     * can run before the list fills without throwing.
     */
    static String doText(LinearLayout list, String name) {
        View row = task(list, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tvDo)).getText().toString();
    }

    @Test
    public void scoresScreenSignInTasksAndClaim() throws Exception {
        ScoresFragment scores = openScores("demo");
        // Two songs collected today finish the daily collect task.
        RetrofitHttp.getService(MusicApi.class).collectSong("s2", 0.0, 0.0).execute();
        RetrofitHttp.getService(MusicApi.class).collectSong("s3", 0.0, 0.0).execute();
        // Collecting through the API does not touch the screen, so the page is reloaded to pick up
        // the new task state and score.
        pull(scores);
        // Seeded 5 + 6 - 8, plus today's sign-in (day 1: 5).
        assertTrue(Host.idleUntil(() -> "8".contentEquals(scores.tvScores.getText())
                && "领取".equals(doText(scores.llTaskList, "收藏歌曲")), 10_000));
        // After a first sign-in the streak is one day.
        assertEquals("已连续签到1天", scores.tvSignin.getText().toString());
        // The strip has seven day cells, and only today's first one is selected. Its first child
        // shows that day's 5 points, the 5 counted in the score above.
        assertEquals(7, scores.llSignin.getChildCount());
        assertTrue(scores.llSignin.getChildAt(0).isSelected());
        assertFalse(scores.llSignin.getChildAt(1).isSelected());
        assertEquals("5", ((TextView) ((ViewGroup) scores.llSignin.getChildAt(0)).getChildAt(0)).getText().toString());

        // Daily tasks with their progress; the sign-in task is the strip, not a row.
        assertEquals(3, scores.llTaskList.getChildCount());
        // Each row shows its progress text, its action label (获取中 while time is still running),
        // its reward and an icon. The icon is checked through the shadow's record of which
        // drawable resource built it.
        View online = task(scores.llTaskList, "在线听歌");
        assertEquals("已在线0/30分钟", ((TextView) online.findViewById(R.id.task_desc_text)).getText().toString());
        assertEquals("获取中", ((TextView) online.findViewById(R.id.tvDo)).getText().toString());
        assertEquals("+15", ((TextView) online.findViewById(R.id.task_score_text)).getText().toString());
        assertEquals(R.drawable.ic_task_3, shadowOf(((ImageView) online.findViewById(R.id.task_icon_image)).getDrawable()).getCreatedFromResId());
        assertEquals("已评论0/3条，每条不少于5字", ((TextView) task(scores.llTaskList, "发表评论").findViewById(R.id.task_desc_text)).getText().toString());
        assertEquals("去完成", doText(scores.llTaskList, "发表评论"));
        // The invitation task sits in the challenge list, apart from the daily tasks.
        assertEquals("去邀请", doText(scores.llChallengeTaskList, "邀请好友"));
        // u1 needs no invitation code: no easy tasks.
        assertEquals(View.GONE, scores.llEasyTaskList.getVisibility());

        // Claiming the finished task: +4, then the page reloads with the task done.
        task(scores.llTaskList, "收藏歌曲").findViewById(R.id.tvDo).performClick();
        // Claiming adds 4 to the earlier 8, giving 12. The wait covers both score and label
        // because the page reloads asynchronously after the claim.
        assertTrue(Host.idleUntil(() -> "12".contentEquals(scores.tvScores.getText())
                && "已完成".equals(doText(scores.llTaskList, "收藏歌曲")), 10_000));
        // The finished task's button is disabled, so a second claim cannot be tapped.
        assertFalse(task(scores.llTaskList, "收藏歌曲").findViewById(R.id.tvDo).isEnabled());
    }

    @Test
    public void shopOpensInWebActivity() throws Exception {
        ScoresFragment scores = openScores("demo");
        scores.getView().findViewById(R.id.tv_goto_shop).performClick();
        // The shadow only records the start request, so the WebActivity is built by hand from that
        // same intent. Its WebView must then load exactly the url extra.
        Intent web = shadowOf(scores.getActivity()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity shop = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * Shown dialogs are walked from newest to oldest, so with both the login dialog and the scores
     * dialog open the newer one is returned. Only a dialog still showing and holding etRedeemCode
     * counts, and null means none.
     */
    static AlertDialog redeemDialog() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(R.id.etRedeemCode) != null) return (AlertDialog) d;
        }
        return null;
    }

    /** The text of the last toast (utilcode's ToastUtils shows its own TextView). */
    static String lastToast() {
        // The check runs in order: a TextView set as the whole toast view, then
        // android.R.id.message inside the view, then the shadow's recorded text. Null before any
        // toast lets idleUntil poll.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() instanceof TextView) return ((TextView) toast.getView()).getText().toString();
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void invitationCodeAfterFirstLoginAndFromScores() throws Exception {
        // u2 (WeChat code "rain") has not given an invitation code: asked right after login.
        ScoresFragment scores = openScores("rain");
        // The redeem dialog must already be open right after login, before anything on the scores
        // screen is tapped.
        AlertDialog atLogin = redeemDialog();
        assertNotNull("no redeem dialog after login", atLogin);

        // The scores screen offers it as an easy task too.
        assertTrue(Host.idleUntil(() -> "去填写".equals(doText(scores.llEasyTaskList, "填写邀请码"))
                && scores.llEasyTaskList.getVisibility() == View.VISIBLE, 10_000));
        task(scores.llEasyTaskList, "填写邀请码").findViewById(R.id.tvDo).performClick();
        // Reference inequality shows the easy task opened a second dialog rather than bringing
        // back the login one.
        AlertDialog fromScores = redeemDialog();
        assertTrue(fromScores != atLogin);
        ((EditText) fromScores.findViewById(R.id.etRedeemCode)).setText("HK1001");
        fromScores.findViewById(R.id.redeem_submit_button).performClick();
        // Sign-in 5 + code 20; the easy task goes once the code is given.
        assertTrue(Host.idleUntil(() -> !fromScores.isShowing() && "25".contentEquals(scores.tvScores.getText())
                && scores.llEasyTaskList.getVisibility() == View.GONE, 10_000));
        // Once a code is given, the server's check answers false, the same answer the skip test
        // expects.
        assertFalse(RetrofitHttp.getService(ScoresApi.class).checkInvitationCode().execute().body().data);

        // The code asked at login is now refused: used already; the dialog stays for skip.
        ((EditText) atLogin.findViewById(R.id.etRedeemCode)).setText("HK1001");
        // Submitting the same code again from the older dialog is refused with the toast, and that
        // dialog stays open until skip closes it.
        atLogin.findViewById(R.id.redeem_submit_button).performClick();
        assertTrue(Host.idleUntil(() -> "已使用过邀请码".equals(lastToast()), 5_000));
        assertTrue(atLogin.isShowing());
        atLogin.findViewById(R.id.redeem_skip_button).performClick();
        assertFalse(atLogin.isShowing());
        Host.idle(300);
        // The refused code added nothing: the score is still 5 + 20 = 25.
        assertEquals("25", scores.tvScores.getText().toString());
    }

    @Test
    public void skippingTheCodeAtLoginEndsTheAsking() throws Exception {
        ScoresFragment scores = openScores("rain");
        // Waiting until the easy task shows first makes its later disappearance a real change
        // caused by the skip.
        assertTrue(Host.idleUntil(() -> scores.llEasyTaskList.getVisibility() == View.VISIBLE, 10_000));
        AlertDialog atLogin = redeemDialog();
        atLogin.findViewById(R.id.redeem_skip_button).performClick();
        assertFalse(atLogin.isShowing());
        Host.idle(300);
        // Skipping does not refresh the page itself, so a pull is needed before the easy list can
        // hide.
        pull(scores);
        assertTrue(Host.idleUntil(() -> scores.llEasyTaskList.getVisibility() == View.GONE, 10_000));
        assertFalse(RetrofitHttp.getService(ScoresApi.class).checkInvitationCode().execute().body().data);
        // With no code given, only today's sign-in (5) counts.
        assertEquals("5", scores.tvScores.getText().toString());
    }
}
