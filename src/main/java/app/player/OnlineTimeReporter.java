/*
 * Measures how long the app has run since the last successful report and sends that time, in whole
 * minutes, to the scores API. The single instance registers a receiver for an app-private
 * broadcast action and builds a pending intent for it. scheduleAlarm arms a wake-up alarm 30
 * seconds out, and each delivery re-arms the alarm and calls reportOnlineTime. The constructor
 * does not arm the first alarm, so scheduleAlarm must be called once to start the cycle. A busy
 * flag, a per-day cap map and a partial wake lock held for the request are shared between the
 * alarm path and the request callbacks.
 */
package app.player;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.BaseCallback;
import app.net.api.ScoresApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

//全局单例，系统设置用闹钟周期性上报用户的在线时长
public class OnlineTimeReporter {

    /**
     * volatile pairs with the lock in getInstance so that another thread does not see a half-built
     * instance.
     */
    public static volatile OnlineTimeReporter instance;
    public static Object lock = new Object();
    /**
     * Wall-clock start of the unreported period; it moves forward only after a successful report
     * or while today is capped.
     */
    public long lastReportTime = 0;

    public OnlineTimeReporter(Context context) {
        if (lastReportTime <= 0) {
            lastReportTime = System.currentTimeMillis();
        }

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        IntentFilter filter = new IntentFilter("i want do in something!!");
        try {
            // Drops an earlier registration of this receiver; when none exists the call throws and
            // the exception is ignored.
            context.unregisterReceiver(alarmReceiver);
        } catch (Exception e) {
        }
        // Android 13+ needs the export flag; the alarm broadcast comes from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(alarmReceiver, filter);
        }
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same action as the filter and is limited to this package, so the alarm reaches
        // alarmReceiver.
        Intent intent = new Intent("i want do in something!!").setPackage(context.getPackageName());
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 1000; Android
        // 12+ requires a mutability flag.
        alarmIntent = PendingIntent.getBroadcast(context, 1000, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    }

    public BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("devTest", "收到闹钟任务通知");
            // Re-arms first, because the alarms set on API 19 and later fire only once.
            scheduleAlarm();
            reportOnlineTime(false);
        }
    };
    public AlarmManager alarmManager = null;
    public PendingIntent alarmIntent = null;
    public PowerManager powerManager = null;
    public PowerManager.WakeLock wakeLock = null;

    public void scheduleAlarm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Exact while-idle alarms keep firing in Doze on API 23+.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000, alarmIntent);
        } else {
            // Before API 19 a single repeating alarm fires every 30 seconds starting now;
            // re-arming with the same pending intent replaces it rather than adding another.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 30000, alarmIntent);
        }
    }

    public static OnlineTimeReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // The first caller's context is the one used to register the receiver and
                    // obtain the system services.
                    instance = new OnlineTimeReporter(context);
                }
            }
        }
        return instance;
    }

    public String getTodayDate() {
        // Day key in the device's default time zone, so the per-day cap resets at local midnight.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDate.format(new Date());
    }

    public boolean reporting = false;
    /**
     * Days on which the server returned the cap error code below; entries are only added, one per
     * day.
     */
    public final Map<String, Boolean> reportedDays = new HashMap<>();

    public final void reportOnlineTime(boolean force) {
        if (App.user == null) {
            Log.d("devTest", "WTF 用户没登录");
            return;
        }
        Boolean reportedToday = reportedDays.get(getTodayDate());
        if (reportedToday != null && reportedToday == true) {
            Log.d("devTest", "今日积分已达上限，取消上报");
            // Moving the start forward discards the time spent while capped, so it is not sent on
            // the next day.
            lastReportTime = System.currentTimeMillis();//更新上次上报时间
            return;
        }

        //判断是否可以上报积分
        int totalMin = (int) ((System.currentTimeMillis() - lastReportTime) / (1000 * 60));
        // Division truncates, so 179,999 ms gives 2 minutes and 180,000 ms gives 3. Zero or less
        // sends nothing even when forced, which covers less than a full minute or a clock moved
        // backwards.
        if (totalMin <= 0) {
            Log.d("devTest", "记录的在线时长错误，不上报");
            return;
        }
        // With 30-second alarms an unforced report goes out about every 3 minutes, the first once
        // 180,000 ms have passed since the last report.
        if (!force && totalMin < 3) {
            Log.d("devTest", "记录的在线时长小于3分钟，不上报");
            return;
        }

        //上报积分
        if (reporting) {
            Log.d("devTest", "上次上报请求还未结束");
            return;
        }
        try {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                this.wakeLock = null;
            }
            // Any earlier lock was released just above. The new lock has no timeout; it keeps the
            // CPU awake for the network call until onComplete releases it.
            this.wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sync:tag");
            wakeLock.acquire();
        } catch (Exception e) {
            Log.d("devTest", "保持唤醒锁定报错！！");
        }

        // Blocks overlapping requests until onComplete clears the flag.
        reporting = true;
        RetrofitHttp.getService(ScoresApi.class).reportOnlineTime(totalMin).enqueue(new BaseCallback<String>() {
            @Override
            public void onComplete() {
                super.onComplete();
                reporting = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    wakeLock = null;
                }
            }

            @Override
            public void onFailure(Call<HttpResult<String>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                Log.d("devTest", "在线时长上报错误：" + throwable.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                Log.d("devTest", "在线时长上报成功:" + totalMin);
                // Only success moves the start, so after a failure the same minutes plus any new
                // ones are sent on the next attempt.
                lastReportTime = System.currentTimeMillis();
            }

            @Override
            public void onFailure(HttpResult<String> errResult, String errorCode, String errMsg) {
                super.onFailure(errResult, errorCode, errMsg);
                Log.d("devTest", "在线时长上报错误：" + errorCode + "    " + errMsg);
                // This one code marks today as done, so later calls today return early and keep
                // resetting the start.
                if (errorCode.equals("500024")) {
                    reportedDays.put(getTodayDate(), true);
                }
            }
        });
    }
}
