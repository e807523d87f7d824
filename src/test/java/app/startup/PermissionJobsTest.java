/*
 * Follows MainActivity2's start-up permission flow. launchUngranted builds the launcher activity
 * without Host.launch's blanket grant, and answer plays the dialog by replying to the activity's
 * last request. The first request is for RECORD_AUDIO. Granting it builds three fragments, starts
 * RecordDataService and leads to a request for PermissionHelper2.basePermissions. Denying it
 * closes the activity: after a toast and 2 s when no rationale may be shown, or at once when one
 * may.
 */
package app.startup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.service.RecordDataService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.net.api.AppUpdateJobsTest;

/** Permissions asked at start: record audio, then the base ones. */
public class PermissionJobsTest extends HostedJobs {
    /** The launcher started with nothing granted yet. */
    static MainActivity2 launchUngranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unlike Host.launch, nothing is granted first, so the activity must ask.
        return Robolectric.buildActivity(MainActivity2.class, launch).setup().get();
    }

    /** The dialog's part: the user answers the last request, Android hands the results back. */
    static ShadowActivity.PermissionsRequest answer(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied alike.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Also granted in the application's shadow, so that later permission checks agree with the
        // results handed back.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Delivers the results straight to the activity, then runs 100 ms of the looper for
        // whatever it posts in reply.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        Host.idle(100);
        return request;
    }

    @Test
    public void audioThenBasePermissionsGrantedStartTheApp() throws Exception {
        MainActivity2 main = launchUngranted();
        // No fragments yet: the views wait until audio is allowed.
        assertTrue("views built before audio is allowed", main.fragments.isEmpty());
        ShadowActivity.PermissionsRequest audio = answer(main, true);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, audio.requestedPermissions);
        // Granted: the views are built, the record service started, and the base permissions asked.
        assertEquals(3, main.fragments.size());
        assertEquals(RecordDataService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ShadowActivity.PermissionsRequest base = answer(main, true);
        assertArrayEquals(PermissionHelper2.basePermissions, base.requestedPermissions);
        assertFalse(main.isFinishing());
    }

    @Test
    public void audioDeniedClosesTheApp() throws Exception {
        // Denied for good (no rationale left): told why, then closed after 2 s.
        MainActivity2 main = launchUngranted();
        answer(main, false);
        assertTrue(main.fragments.isEmpty());
        assertEquals("无法获得录音权限，请到应用设置页面开启权限", AppUpdateJobsTest.lastToast());
        assertFalse(main.isFinishing());
        // 2.1 s is just past the 2 s delay before the activity finishes.
        Host.idle(2_100);
        assertTrue(main.isFinishing());

        // Denied once (may ask again): closed at once.
        Host.newProcess();
        MainActivity2 again = launchUngranted();
        // With a rationale allowed, the denial counts as refused once, and the activity finishes
        // without the delay.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        answer(again, false);
        assertTrue(again.isFinishing());
    }
}
