/*
 * Logs every screen-state broadcast it receives. When the screen turns on while the keyguard still
 * restricts input, it starts LockScreenActivity in a new task that is kept out of the recents
 * list. Screen-off and user-present broadcasts are only logged.
 */
package com.obvolia.haikuotiankong.broadcast;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvolia.haikuotiankong.activity.LockScreenActivity;

import app.util.AppLog;

public class ScreenBroadcastReceiver extends BroadcastReceiver {


    public String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Holds the last received action in a public field that each broadcast overwrites.
        action = intent.getAction();
        AppLog.logWarn("ScreenBroadcastReceiver Screen action ==== " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            if(keyguardManager!=null){
                if(keyguardManager.inKeyguardRestrictedInputMode()) { // 表示手机需要密码解锁
                    Intent in = new Intent(context, LockScreenActivity.class);
                    // A new task is needed to start an activity from a receiver context, and
                    // excluding it from recents keeps the lock screen out of the task switcher.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            |Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(in);
                }
            }

            // 屏幕点亮
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // 屏幕关闭
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            // 屏幕解锁显示界面
        }


    }
}
