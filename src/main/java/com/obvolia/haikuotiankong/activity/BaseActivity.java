/*
 * Base activity that registers each screen with the default EventBus from onCreate until
 * onDestroy. It applies the theme stored under APP_THEME, binds ButterKnife views whenever a
 * layout is set, and logs when the screen is entered, left and destroyed. It also maps the toolbar
 * home button to back and turns on action-bar menu icons.
 */
package com.obvolia.haikuotiankong.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import app.util.CommonUtils;
import app.util.AppLog;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
    public EventBus eventBus;


    /**
     * Subclasses return false to keep their own theme; LockScreenActivity does this.
     */
    public boolean shouldApplyTheme() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        // EventBus rejects a class with no @Subscribe methods, and onEvent(String) here means
        // every subclass has at least one.
        eventBus.register(this);
        if (shouldApplyTheme()) {
            String theme = SPStaticUtils.getString("APP_THEME");
            if (!StringUtils.isEmpty(theme)) {
                // The stored value is a style name, resolved by name to a resource id. This runs
                // before a subclass calls setContentView, so inflated views get the theme.
                setTheme(getResources().getIdentifier(theme, "style", getPackageName()));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        if (android.R.id.home == mi.getItemId()) {
            onBackPressed();
        }
        // Returns true for every item, so all items count as handled, not only home.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo("--进入界面-->> " + getPageName());

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fields bound with @BindView are filled only after a subclass calls setContentView.
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Applies only to menus of the MenuBuilder class; on a reflection error the trace is
            // printed and the menu still opens.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // 通过反射让菜单显示图标
                    Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    method.setAccessible(true);
                    method.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Subscribe
    public void onEvent(String str) {
        // Every registered activity reacts to any String posted on the bus and adds its own
        // toString to the text.
        CommonUtils.showToast(str + " " + toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfo("--离开界面-->> " + getPageName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check makes a second unregister attempt a no-op.
        if (eventBus != null && eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        AppLog.logInfo("--销毁界面-->> " + getPageName());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == TRIM_MEMORY_COMPLETE) {
            AppLog.logWarn("---内存低 即将销毁界面--->> " + getPageName());

        }
    }

}
