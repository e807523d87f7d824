package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.Gson;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.popup.ChoiceYearMonthPopup;
import com.obvolia.haikuotiankong.service.player.MusicService;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import app.player.OnlineTimeReporter;

/** Score details by month, and the online-time daily cap. */
public class ScoresDetailJobsTest extends HostedJobs {
    /** The finger turning wheel by rows (up for earlier items), then its settle frames. */
    static void turn(WheelView wheel, int rows) {
        if (rows == 0) return;
        float item = ReflectionHelpers.callInstanceMethod(wheel, "itemHeight");
        long t = SystemClock.uptimeMillis();
        float y = 10_000;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= Math.abs(rows); i++) {
            y -= Math.signum(rows) * item;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10_000L * i, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10_000L * (Math.abs(rows) + 2), MotionEvent.ACTION_UP, 10, y, 0));
        for (int i = 0; i < 20; i++) {
            Host.idle(50);
            wheel.computeScroll();
        }
    }

    @Test
    public void detailsByMonthWithPaging() throws Exception {
        // The server holds 25 income records of u1 in the month before this one.
        LocalDate month = LocalDate.now().minusMonths(1);
        Object data = ReflectionHelpers.getField(Host.freshServer(), "data");
        List<Object> records = ReflectionHelpers.getField(data, "scoreRecords");
        Class<?> record = Class.forName("stubs.server.Data$ScoreRec");
        for (int i = 1; i <= 25; i++) {
            records.add(new Gson().fromJson(String.format("{id:'m%d',userId:'u1',taskId:'5',taskName:'收藏歌曲',type:1,"
                    + "score:%d,desc:'收藏歌曲',createTime:'%s-%02d 10:00:00'}", i, i, month.toString().substring(0, 7), i), record));
        }

        ScoresFragment scores = ScoresJobsTest.openScores("demo");
        assertTrue(Host.idleUntil(() -> "333".contentEquals(scores.tvScores.getText()), 10_000));
        scores.getView().findViewById(R.id.detail_button).performClick();
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(scores.getActivity()).get();
        ScoresDetailFragment detail = LoggedInScreens.fragment(bar, ScoresDetailFragment.class);
        // Total 8 + 325 = 333, spent 8, earned 341.
        assertTrue(Host.idleUntil(() -> "8".contentEquals(detail.tvExpend.getText()), 10_000));
        assertEquals("333", detail.tvScores.getText().toString());
        assertEquals("341", detail.tvIncome.getText().toString());
        ScoresListFragment income = (ScoresListFragment) detail.pagerAdapter.getItem(0);
        // This month: today's sign-in only.
        assertTrue(Host.idleUntil(() -> income.adapter.getData().size() == 1, 10_000));

        // Last month, picked on the wheels: 20 records, then the rest on scrolling.
        income.headerView.findViewById(R.id.ll_header_date).performClick();
        ChoiceYearMonthPopup picker = LoggedInScreens.popup(bar, ChoiceYearMonthPopup.class);
        LocalDate now = LocalDate.now();
        turn(picker.wheelViewLeft, month.getYear() - now.getYear());
        turn(picker.wheelViewRight, month.getMonthValue() - now.getMonthValue());
        picker.tvConfirm.performClick();
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月", income.dateView.getText().toString());
        assertTrue(Host.idleUntil(() -> income.adapter.getData().size() >= 20, 10_000));
        // Page 2 fails once: the footer shows it, and a tap on the footer asks for page 2 again.
        Host.startServer().failNext("score/detail", 2);
        LoggedInScreens.layOut(income.recyclerView);
        assertTrue(Host.idleUntil(() -> !income.adapter.isLoading(), 10_000));
        LoggedInScreens.tap(LoggedInScreens.row(income.recyclerView, income.adapter.getHeaderLayoutCount() + 20));
        LoggedInScreens.layOut(income.recyclerView);
        assertTrue(Host.idleUntil(() -> income.adapter.getData().size() == 25, 10_000));
        assertEquals(2, income.pageNo);
        assertEquals(25, income.adapter.getData().get(0).score);

        // Spending tab: the seeded June 2024 purchase is not in this month.
        detail.llExpend.performClick();
        ScoresListFragment spent = (ScoresListFragment) detail.pagerAdapter.getItem(1);
        assertTrue(Host.idleUntil(() -> spent.adapter != null && spent.initialized, 5_000));
        Host.idle(500);
        assertEquals(0, spent.adapter.getData().size());
    }

    /**
     * Minutes online, then Android's alarm for the reporter. The wall clock can't be moved under
     * Robolectric, so the reporter's last report is moved back by that much instead.
     */
    static void alarmAfter(OnlineTimeReporter reporter, int minutes) {
        reporter.lastReportTime -= minutes * 60_000L;
        ShadowAlarmManager alarms = shadowOf(App.instance.getSystemService(AlarmManager.class));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Host.idle(100);
    }

    @Test
    public void onlineTimeStopsAtTheDailyCap() throws Exception {
        ScoresFragment scores = ScoresJobsTest.openScores("demo");
        // The player's service, as a song start has Android create it, schedules the reports.
        Robolectric.buildService(MusicService.class).create();
        OnlineTimeReporter reporter = OnlineTimeReporter.getInstance(App.instance);
        // 31 minutes pay the whole online task (3 x 10 min, 5 each); the next report hits the cap.
        alarmAfter(reporter, 31);
        assertTrue(Host.idleUntil(() -> !reporter.reporting, 5_000));
        alarmAfter(reporter, 5);
        assertTrue(Host.idleUntil(() -> Boolean.TRUE.equals(reporter.reportedDays.get(reporter.getTodayDate())), 5_000));
        // Capped for today: nothing more is sent, and the clock moves on.
        long before = System.currentTimeMillis();
        alarmAfter(reporter, 5);
        assertFalse(reporter.reporting);
        assertTrue(reporter.lastReportTime >= before);
        ScoresJobsTest.pull(scores);
        assertTrue(Host.idleUntil(() -> "23".contentEquals(scores.tvScores.getText())
                && "已完成".equals(ScoresJobsTest.doText(scores.llTaskList, "在线听歌")), 10_000));
        assertEquals("已在线30/30分钟", ((TextView) ScoresJobsTest.task(scores.llTaskList, "在线听歌")
                .findViewById(R.id.task_desc_text)).getText().toString());
    }
}
