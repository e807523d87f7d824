/*
 * Drives a logged-in app through a song's and a collected list's social actions against the test
 * server: comments opened from the song action popup, with paging, liking and posting, then
 * sharing, and the invitation popup on the scores screen. Each test launches the app into main and
 * reaches each screen by taps. It then checks both the screen and what the server now reports
 * through the app's own Retrofit services. A failure is set up with failNext just before the taps
 * that should meet it, so that call must come first.
 */
package com.obvolia.haikuotiankong.popup;

import static com.obvolia.haikuotiankong.LoggedInScreens.popup;
import static com.obvolia.haikuotiankong.LoggedInScreens.row;
import static com.obvolia.haikuotiankong.LoggedInScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.entity.Comment;
import com.obvolia.haikuotiankong.entity.Song;
import com.obvolia.haikuotiankong.fragemnt.MeFragment2;
import com.obvolia.haikuotiankong.fragemnt.MeSongListFragment;
import com.obvolia.haikuotiankong.fragemnt.SongListFragment;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;
import com.lxj.xpopup.XPopup;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.net.api.CommentApi;
import app.net.api.MiscApi;

/** A song's actions: comments, sharing; the invitation popup. */
public class SongActionJobsTest extends HostedJobs {
    /**
     * Set by each test before anything else; the popup and startedBarActivity helpers look for
     * their windows from it.
     */
    MainActivity2 main;

    /**
     * Asks the server synchronously, through execute, how many comments the subject with this id
     * has, so a test can check what a post did at the server and not only on screen.
     */
    static int commentCount(String id) throws Exception {
        return RetrofitHttp.getService(CommentApi.class).getCommentCount(id).execute().body().data;
    }

    @Test
    public void commentsPageLikeAndPost() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        // Ten more comments on 海阔天空 (two are seeded), so its list has two pages.
        for (int i = 1; i <= 10; i++) {
            // Posted straight to the server under subject type 2, the type the liked-ids query
            // below also uses for the song. With the two seeded comments this makes 12, which the
            // popup shows as a page of 10, then 2.
            RetrofitHttp.getService(CommentApi.class).postComment(2, "s1", "第" + i + "条").execute();
        }
        LoggedInScreens.discoverSongAction(main, "海阔天空");
        // The comment entry of the action popup opens the CommentPopup found next.
        tap(popup(main, SongActionPopup.class).findViewById(R.id.tvComment));
        CommentPopup comments = popup(main, CommentPopup.class);
        assertEquals("海阔天空", comments.tvName.getText().toString());
        assertTrue(Host.idleUntil(() -> "精彩评论（12）".contentEquals(comments.tvComment.getText()), 10_000));
        assertTrue(Host.idleUntil(() -> comments.adapter.getData().size() == 10, 10_000));
        // Scrolling to the end loads page 2; when that load fails, scrolling there again asks for page 2 again.
        Host.startServer().failNext("comment/song", 2);
        // The first lay-out to the end asks for page 2, which fails. The idle lets that failure
        // answer, and the second lay-out asks again. The pageIndex of 2 shows the failed page did
        // not move the index on to 3.
        LoggedInScreens.layOut(comments.recyclerView);
        Host.idle(500);
        LoggedInScreens.layOut(comments.recyclerView);
        assertTrue(Host.idleUntil(() -> comments.adapter.getData().size() == 12, 10_000));
        assertEquals(2, comments.pageIndex);

        // The oldest seeded comment (12 likes) is last; liking it counts 13 here and at the server.
        int last = comments.adapter.getData().size() - 1;
        // Rows run newest first, so the seeded cm1 is the last of the 12.
        Comment oldest = comments.adapter.getData().get(last);
        assertEquals("cm1", oldest.id);
        TextView like = row(comments.recyclerView, last).findViewById(R.id.tv_like);
        tap(like);
        // The count goes from the 12 likes the seed gave cm1 to 13 once the server accepts the
        // like.
        assertTrue(Host.idleUntil(() -> "13".contentEquals(like.getText()), 10_000));
        assertTrue(like.isSelected());
        // Each entry is a map whose "value" holds a liked comment's id; cm1 is the only one liked
        // here.
        List<Map> liked = RetrofitHttp.getService(CommentApi.class).getLikedCommentIds(2, "s1").execute().body().data;
        assertEquals("cm1", liked.get(0).get("value"));

        // Blank text posts nothing; a comment is posted and the list reloads from page 1.
        comments.etComment.setText("   ");
        // Three spaces count as blank, so the server count stays at 12.
        tap(comments.tvSend);
        Host.idle(500);
        assertEquals(12, commentCount("s1"));
        comments.etComment.setText(" 好听 ");
        // The padded text arrives trimmed as the first row. The list drops back to one page of 10,
        // and the input is emptied.
        tap(comments.tvSend);
        assertTrue(Host.idleUntil(() -> "好听".equals(comments.adapter.getData().get(0).commentContent), 10_000));
        assertEquals(10, comments.adapter.getData().size());
        assertEquals("", comments.etComment.getText().toString());
        assertEquals(13, commentCount("s1"));
    }

    @Test
    public void commentOnACollectedList() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        tap(main.navView.findViewById(R.id.nav_me));
        // Index 2 of main's fragments is the Me screen; the first page of its pager holds the
        // collected lists, here one.
        MeSongListFragment collected = (MeSongListFragment) ((MeFragment2) main.fragments.get(2)).pagerAdapter.getFragments().get(0);
        assertTrue(Host.idleUntil(() -> collected.songs.size() == 1, 10_000));
        tap(row(collected.recyclerView, 0));
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        SongListFragment list = LoggedInScreens.fragment(bar, SongListFragment.class);
        TextView amount = list.headerView.findViewById(R.id.tv_comment_amount);
        assertTrue(Host.idleUntil(() -> "0".contentEquals(amount.getText()), 10_000));

        // The list's own comments (subject type 1): none yet, then one posted under the list's id.
        tap(amount);
        // The popup opens in the list's PlayerBarActivity, so it is looked for there and not in
        // main.
        CommentPopup comments = popup(bar, CommentPopup.class);
        assertEquals("午后民谣", comments.tvName.getText().toString());
        assertTrue(Host.idleUntil(() -> "精彩评论（0）".contentEquals(comments.tvComment.getText()), 10_000));
        comments.etComment.setText("适合午后");
        tap(comments.tvSend);
        assertTrue(Host.idleUntil(() -> comments.adapter.getData().size() == 1, 10_000));
        assertEquals("适合午后", comments.adapter.getData().get(0).commentContent);
        // The post is counted under the list's id c2, while s1 keeps only its two seeded comments.
        assertEquals(1, commentCount("c2"));
        assertEquals(2, commentCount("s1"));
    }

    /** Send on a comment popup opened with no song only closes it. */
    @Test
    public void sendWithoutASongClosesThePopup() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        // Built directly with a null song, since no screen opens the popup that way.
        new XPopup.Builder(main).asCustom(new CommentPopup(main, (Song) null, false)).show();
        Host.idle(300);
        CommentPopup comments = popup(main, CommentPopup.class);
        comments.etComment.setText("好听");
        tap(comments.tvSend);
        assertTrue(Host.idleUntil(() -> popup(main, CommentPopup.class) == null, 5_000));
    }

    @Test
    public void shareASongAndACollectedList() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        LoggedInScreens.startRecordService();
        LoggedInScreens.discoverSongAction(main, "故乡的云");
        tap(popup(main, SongActionPopup.class).tvShare);
        // The share goes to WeChat through the open SDK; WeChat answers it as sent.
        assertTrue(Host.idleUntil(() -> WXEntryActivity.shareCallback != null, 10_000));
        LoggedInScreens.wechatAnswersShare(0);
        assertNull(WXEntryActivity.shareCallback);
        // The app reported the share: the server now counts a second report as the second share.
        Map<?, ?> song = RetrofitHttp.getService(MiscApi.class)
                .reportSongShare("s10", "故乡的云", "", "", "", "", "", "").execute().body().data;
        assertEquals(2.0, song.get("shares"));

        tap(main.navView.findViewById(R.id.nav_me));
        Host.idle(100);
        MeSongListFragment collected = (MeSongListFragment) ((MeFragment2) main.fragments.get(2)).pagerAdapter.getFragments().get(0);
        assertTrue(Host.idleUntil(() -> collected.songs.size() == 1, 10_000));
        // The row's more icon opens the collected list's action popup, whose share is then checked
        // the same way as the song's.
        tap(row(collected.recyclerView, 0).findViewById(R.id.iv_more));
        tap(popup(main, SongFormActionPopup.class).tvShare);
        assertTrue(Host.idleUntil(() -> WXEntryActivity.shareCallback != null, 10_000));
        LoggedInScreens.wechatAnswersShare(0);
        Map<?, ?> list = RetrofitHttp.getService(MiscApi.class)
                .shareSongSheet("c2", "午后民谣", "", "", "", "", "", "").execute().body().data;
        assertEquals(2.0, list.get("shares"));
    }

    @Test
    public void invitationCodeQrCopyAndShare() throws Exception {
        main = LoggedInScreens.launchLoggedIn();
        tap(main.navView.findViewById(R.id.nav_me));
        Host.idle(100);
        // The scores entry on the Me screen opens a PlayerBarActivity, where the invite text
        // appears once its page has loaded.
        tap(((MeFragment2) main.fragments.get(2)).rootView.findViewById(R.id.ll_scores));
        ActivityController<PlayerBarActivity> bar = LoggedInScreens.startedBarActivity(main);
        View decor = bar.get().getWindow().getDecorView();
        assertTrue(Host.idleUntil(() -> Host.findText(decor, "去邀请") != null, 10_000));
        // The invitation fails to load the first time: copy and invite have nothing to give.
        Host.startServer().failNext("score/invitation-info", null);
        // Opened while the next invitation-info call fails; the idle lets that failure answer
        // before copy and invite are tapped.
        tap(Host.findText(decor, "去邀请"));
        InvitationPopup failed = popup(bar.get(), InvitationPopup.class);
        Host.idle(500);
        tap(failed.tvCopy);
        tap(failed.tvInvite);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(WXEntryActivity.shareCallback);
        // Closing the failed popup lets the next open load the invitation afresh.
        tap(failed.findViewById(R.id.backRl));
        Host.idle(500);

        tap(Host.findText(decor, "去邀请"));
        InvitationPopup invite = popup(bar.get(), InvitationPopup.class);
        assertNotNull(invite);
        assertTrue(Host.idleUntil(() -> "HK1001".contentEquals(invite.tvCode.getText()), 10_000));
        // The QR image is set only after the code has loaded.
        assertTrue(Host.idleUntil(() -> invite.ivCode.getDrawable() != null, 10_000));

        tap(invite.tvCopy);
        assertEquals("HK1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(invite.tvInvite);
        assertNotNull(WXEntryActivity.shareCallback);
        LoggedInScreens.wechatAnswersShare(0);
        assertNull(WXEntryActivity.shareCallback);
    }
}
