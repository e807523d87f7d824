/*
 * Handles the latest-version reply that AppUpdateChecker starts. If the server's version is newer
 * than the installed one, it caches that version string under STORE_NEW_VERSION and shows a dialog
 * whose update button downloads the APK from the returned URL. Otherwise it shows a toast only for
 * a check the user asked for. The progress dialog passed in is dismissed in onComplete, which
 * BaseCallback calls once per request on both the response path and the failure path.
 */
package app.net.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.AppVersion;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.util.DownloadUtils;

public final class AppVersionCallback extends BaseCallback<AppVersion> {
    public final boolean showIfLatest;
    public final Context context;
    public final ProgressDialog progressDialog;

    public AppVersionCallback(boolean showIfLatest, Context context, ProgressDialog progressDialog) {
        this.showIfLatest = showIfLatest;
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(final AppVersion appVersion) {
        // versions are compared part by part as numbers, e.g. 0.10.0 is newer than 0.9.9
        if (isNewer(appVersion.appVersion, AppUtils.getAppVersionName())) {
            App.cache.put("STORE_NEW_VERSION", appVersion.appVersion);
            // setCancelable(false) stops back presses and outside taps from closing the dialog, so
            // the user must pick one of the two buttons.
            new AlertDialog.Builder(context).setMessage("发现新版本: " + appVersion.appVersion).setPositiveButton("立即更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadUtils.downloadApk(context, appVersion.appPackageUrl);
                        }
                    }).setNegativeButton("以后再说", null).setCancelable(false).show();
        } else if (showIfLatest) {
            ToastUtils.showLong("已是最新版本");
        }
    }

    /**
     * Splits both strings on dots and compares them part by part as ints, with missing parts
     * counting as zero. For example, 1.2 against 1.2.0 compares 1 with 1, 2 with 2 and 0 with 0,
     * and returns false, so equal versions never count as newer. A part that is not a plain
     * integer makes parseInt throw NumberFormatException.
     */
    static boolean isNewer(String version, String installed) {
        String[] a = version.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    @Override
    public void onComplete() {
        // Runs on transport failure as well as on every response, so the dialog closes whatever
        // the outcome.
        progressDialog.dismiss();
    }
}
