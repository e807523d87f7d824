/*
 * Drives MeActivity as MainActivity's avatar opens it, in two tests that share open(). The first
 * checks that favourites start nothing for a guest but start FavoriteWrapFragment's host after
 * WeChat login. It also checks that the about page shows the app's version and that a confirmed
 * logout clears App.user and restores the guest label. The second picks two themes from the theme
 * sheet. Each choice must be stored under APP_THEME and must recreate the activity with the
 * matching style.
 */
package com.obvolia.haikuotiankong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.fragemnt.FavoriteWrapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** MeActivity, the older account screen, and the theme switch it offers. */
public class MeActivityJobsTest extends HostedJobs {

    /**
     * Looks for the view carrying the given text anywhere under the activity's decor view, so
     * tests can tap labels without knowing their ids.
     */
    static View text(Activity a, String text) {
        return Host.findText(a.getWindow().getDecorView(), text);
    }

    /** MeActivity as MainActivity's avatar starts it. */
    ActivityController<MeActivity> open(Activity main) {
        // MeActivity.start only records the intent here. Reading it back and building the activity
        // from it means whatever start put in the intent reaches onCreate.
        MeActivity.start(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<MeActivity> me = Robolectric.buildActivity(MeActivity.class, intent).setup();
        // Gives the screen's asynchronous loading time to finish before any assertion reads its
        // views.
        Host.idle(200);
        return me;
    }

    @Test
    public void accountScreenLoginFavouritesAboutLogout() throws Exception {
        Activity main = Host.launch().get();
        Host.idle(300);
        MeActivity me = open(main).get();
        assertEquals("点击微信登录", me.tvName.getText().toString());
        me.findViewById(R.id.flLoveSong).performClick();
        // A null next intent shows that the tap was refused, because no screen was started for a
        // guest.
        assertNull("favourites need a user", shadowOf(me).getNextStartedActivity());

        ((View) me.tvName.getParent()).performClick(); // the header: WeChat login
        // Completes the login that the header tap began. The name then shows the seeded user's
        // nickname instead of the guest label.
        Host.login("demo");
        assertEquals("小海", me.tvName.getText().toString());

        me.findViewById(R.id.flLoveSong).performClick();
        Intent fav = shadowOf(me).getNextStartedActivity();
        // Favourites open through a generic fragment host, and the FRAGMENT_CLASS extra names the
        // fragment it shows.
        assertEquals(FavoriteWrapFragment.class, fav.getSerializableExtra("FRAGMENT_CLASS"));

        text(me, "关于").performClick();
        Host.idle(300);
        // The version comes from AppUtils, so the check follows whatever version the build
        // carries.
        assertTrue(Host.texts(me.findViewById(R.id.me_fragment_container)).contains("版本 " + AppUtils.getAppVersionName()));
        // Back leaves the about page, so the logout label in the menu can be found again.
        me.onBackPressed();
        Host.idle(300);

        text(me, "退出登录").performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Logout only happens through the confirm dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(200);
        assertNull(App.user);
        assertEquals("点击微信登录", me.tvName.getText().toString());
    }

    @Test
    public void themeChoiceStoredAndAppliedOnRecreate() throws Exception {
        Activity main = Host.launch().get();
        Host.idle(300);
        ActivityController<MeActivity> controller = open(main);
        MeActivity before = controller.get();

        text(before, "切换主题").performClick();
        // The theme sheet is a plain dialog, so it is fetched as the latest one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.vLight).performClick();
        Host.idle(300);
        assertEquals("AppThemeLight", SPStaticUtils.getString("APP_THEME"));
        // After a theme change the controller holds the recreated instance, so get() now returns a
        // different object.
        MeActivity after = controller.get();
        assertNotSame("recreated", before, after);
        // The applied theme is read by calling getThemeResId reflectively on the new instance.
        assertEquals(R.style.AppThemeLight, (int) ReflectionHelpers.callInstanceMethod(after, "getThemeResId"));

        text(after, "切换主题").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vPurple).performClick();
        Host.idle(300);
        assertEquals("AppThemePurple", SPStaticUtils.getString("APP_THEME"));
        assertEquals(R.style.AppThemePurple, (int) ReflectionHelpers.callInstanceMethod(controller.get(), "getThemeResId"));
    }
}
