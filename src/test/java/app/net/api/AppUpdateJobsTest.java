/*
 * Drives the app's update path under Robolectric. Each test sets the installed versionName through
 * the package manager's shadow, launches the app through Host, and waits on the main looper for an
 * AlertDialog offering the server's version. The download test then finds the request the app
 * placed with DownloadManager and completes it with DownloadJobsTest.finishDownload. It then
 * checks the settings and install intents and the FileProvider URI that the completion produced.
 * DownloadUtils.downloadId is static state shared with the app and with DownloadJobsTest, so setUp
 * puts it back to -1 before each test.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.LoggedInScreens;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.MainActivity2;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;
import com.obvolia.haikuotiankong.fragemnt.AboutFragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.DownloadJobsTest;
import app.util.DownloadUtils;

/** The update check at start, the APK download and its install. */
public class AppUpdateJobsTest extends HostedJobs {
    @Before
    public void setUp() {
        // The static id survives between tests in one sandbox. Starting at -1 means only the
        // download requested in this test can match it, which the later assertEquals(id,
        // DownloadUtils.downloadId) relies on.
        DownloadUtils.downloadId = -1;
    }

    /** The host's part: the app installed is an older version than the server's 1.0.0. */
    static void installedVersion(String version) {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the PackageInfo that the shadow package manager hands out, so the app's own
        // version lookup sees this name. For example, "0.9.9" makes the server's 1.0.0 the newer
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /**
     * Returns the first AlertDialog in ShadowDialog's shown list that is still showing, or null.
     * The isShowing check skips any listed dialog that has since been dismissed.
     */
    static AlertDialog offer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    /** The text of the last toast shown, whether set as its text or in its own view. */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        String text = ShadowToast.getTextOfLatestToast();
        // Prefers the text set directly on the toast. When that is null or empty and the toast has
        // its own view, it returns the first non-empty TextView text inside that view. Empty text
        // with no view comes back as the empty string.
        return text != null && !text.isEmpty() || toast.getView() == null ? text : viewText(toast.getView());
    }

    /**
     * Depth-first search in child order that returns the first non-empty TextView text, or null
     * when there is none. An empty TextView does not end the search.
     */
    static String viewText(android.view.View v) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String t = viewText(((android.view.ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void newerVersionOfferedDownloadedAndInstalled() throws Exception {
        installedVersion("0.9.9");
        // The device's storage: the public Download directory lies under external storage, as the
        // FileProvider's external-path root expects (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity2 main = (MainActivity2) Host.launch().get();
        // Polls for up to 10 s, running the main looper between checks, because the offer appears
        // only after the version request to the server has answered.
        assertTrue("no update offered", Host.idleUntil(() -> offer() != null, 10_000));
        AlertDialog offer = offer();
        assertEquals("发现新版本: 1.0.0", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);

        String apkUrl = Host.startServer().baseUrl().replace("app/", "") + "media/apk/hktk.apk";
        long id = DownloadJobsTest.requestFor(apkUrl);
        // The request found by URL must carry the id the app stored, so that its completion
        // broadcast is taken as the update.
        assertEquals(id, DownloadUtils.downloadId);
        Application app = RuntimeEnvironment.getApplication();
        // Cleared so that the activity starts read below are only those caused by finishing the
        // download.
        shadowOf(app).clearNextStartedActivities();
        File apk = DownloadJobsTest.finishDownload(id);

        // Android hands back the latest start first: installing unknown apps is not yet allowed,
        // so its settings page follows the installer.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).getNextStartedActivity().getAction());
        // The receiver hands the APK to the installer through the FileProvider.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.obvolia.haikuotiankong.fileProvider", install.getData().getAuthority());
        // Without the read grant flag, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The installer finds the downloaded file behind the URI.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            // Querying the URI proves it resolves to the downloaded file: its display name and
            // size must match what finishDownload wrote.
            assertTrue(c.moveToFirst());
            assertEquals("hktk.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The id is used once: a later broadcast installs nothing.
        assertEquals(-1, DownloadUtils.downloadId);
        // A second completion broadcast for the same id. With downloadId already back at -1, it
        // must start no activity.
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Host.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void newerVersionOfferedOverATwoDigitMinor() throws Exception {
        // A two-digit minor version must still be judged older than 1.0.0.
        installedVersion("0.10.0");
        Host.launch();
        assertTrue("no update offered", Host.idleUntil(() -> offer() != null, 10_000));
        assertEquals("发现新版本: 1.0.0", ((TextView) offer().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sameVersionOffersNothingAndAboutSaysLatest() throws Exception {
        // No installedVersion call here, so the build's own version name is used; the test relies
        // on it equalling the server's.
        MainActivity2 main = (MainActivity2) Host.launch().get();
        // Gives 3 s of looper time so that an offer, if one were coming, would have been shown
        // before none is asserted.
        Host.idle(3_000);
        assertNull(offer());

        main.findViewById(R.id.tvAbout).performClick();
        PlayerBarActivity bar = LoggedInScreens.startedBarActivity(main).get();
        AboutFragment about = LoggedInScreens.fragment(bar, AboutFragment.class);
        assertNotNull(about);
        about.getView().findViewById(R.id.tvCheckUpdate).performClick();
        // For a manual check on an up-to-date app, the result comes as a toast, not a dialog, so
        // the toast text is waited on.
        assertTrue(Host.idleUntil(() -> "已是最新版本".equals(lastToast()), 5_000));
        assertNull(offer());
    }
}
