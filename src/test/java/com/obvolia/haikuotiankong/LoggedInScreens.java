package com.obvolia.haikuotiankong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.fragemnt.DiscoverFragment3;
import com.obvolia.haikuotiankong.service.RecordDataService;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;
import com.lxj.xpopup.core.BasePopupView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the job tests share: a logged-in start, the Discover song rows, popups, WeChat's answer. */
public final class LoggedInScreens {
    private LoggedInScreens() {
    }

    /** Launcher, then WeChat login as the seeded user u1 (code "demo"). */
    public static MainActivity2 launchLoggedIn() throws Exception {
        MainActivity2 main = (MainActivity2) Host.launch().get();
        assertNotNull(Host.login("demo"));
        Host.idle(300);
        return main;
    }

    /** Android's part of MainActivity2's startService: the record service created. */
    public static void startRecordService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (RecordDataService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(RecordDataService.class, started).create().startCommand(0, 1);
                return;
            }
        }
        throw new AssertionError("RecordDataService not started");
    }

    /** The list laid out tall enough that every row (and a load-more row) is bound. */
    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
    }

    /** The row of the list at adapter position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps a shown ListView's row with a finger: down and up on its middle, as the list gets them. */
    public static void tapRow(ListView list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("no row " + position, child);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(300);
    }

    /** Taps the "…" action of the song named name in the Discover feed's hit-song rows. */
    public static void discoverSongAction(MainActivity2 main, String name) {
        tap(main.navView.findViewById(R.id.nav_discover));
        Host.idle(100);
        DiscoverFragment3 discover = (DiscoverFragment3) main.fragments.get(0);
        tap(hitSongRow(discover.getView().findViewById(R.id.recyclerView), name).findViewById(R.id.action));
        Host.idle(100);
    }

    /**
     * The Discover feed's hit-song row of the song named name, once shown: the row in its card (the
     * name may also stand in other cards).
     */
    public static View hitSongRow(RecyclerView list, String name) {
        View[] row = new View[1];
        assertTrue("no row " + name, Host.idleUntil(() -> {
            layOut(list);
            return (row[0] = hitSongRow(list, list, name)) != null;
        }, 10_000));
        return row[0];
    }

    static View hitSongRow(RecyclerView list, View v, String name) {
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            View row = v;
            while (row != list && row.findViewById(R.id.action) == null) {
                row = (View) row.getParent();
            }
            return row == list || row.getParent() == list ? null : row;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = hitSongRow(list, ((ViewGroup) v).getChildAt(i), name);
            if (row != null) return row;
        }
        return null;
    }

    /** A user's tap: the click, then the main looper runs on (ButterKnife lets the next click through). */
    public static void tap(View v) {
        v.performClick();
        Host.idle(100);
    }

    /** The popup of that type shown over the activity, or null. */
    public static <T extends BasePopupView> T popup(Activity activity, Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        return null;
    }

    /** The fragment of that type the activity shows (a test fails without it). */
    public static <T extends Fragment> T fragment(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Android starting the PlayerBarActivity the given activity asked for, with its fragment. */
    public static ActivityController<PlayerBarActivity> startedBarActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayerBarActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PlayerBarActivity> c = Robolectric.buildActivity(PlayerBarActivity.class, intent).setup();
        Host.idle(200);
        return c;
    }

    /**
     * WeChat's answer to the app's last SendMessageToWX.Req (a share): a SendMessageToWX.Resp with
     * errCode, sent to WXEntryActivity through the open SDK's channel from WeChat's package, as
     * Host.login does for the auth answer.
     */
    public static void wechatAnswersShare(int errCode) {
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = errCode;
        Host.wechatAnswers(resp);
        Host.idle(300);
    }
}
