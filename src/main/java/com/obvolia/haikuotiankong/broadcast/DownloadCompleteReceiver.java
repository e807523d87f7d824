/*
 * Handles the system's download-complete broadcast for one download: the id held in the shared
 * static DownloadUtils.downloadId. If that download succeeded, the receiver opens the package
 * installer on the downloaded file. The id is read and reset to -1 together, so each stored id is
 * handled by at most one broadcast, and every later broadcast is ignored until a new id is stored.
 * On Android O and above, if the app may not install packages, it also opens the unknown-sources
 * settings page and shows a toast.
 */
package com.obvolia.haikuotiankong.broadcast;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import app.util.CommonUtils;
import app.util.DownloadUtils;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            long downloadApkId = DownloadUtils.downloadId;
            // Cleared before the check, so a repeated or unrelated completion broadcast reads -1
            // and returns early.
            DownloadUtils.downloadId = -1;
            if (downloadApkId < 0) {
                return;
            }
            //检查下载状态
            DownloadManager.Query query = new DownloadManager.Query();
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            query.setFilterById(downloadApkId);
            // A query filtered by a single id yields at most one row; a null cursor skips all
            // further work.
            Cursor c = downloadManager.query(query);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {

                        String filePath;
                        // Above API 23 the path comes from the local URI column, parsed so getPath
                        // drops the scheme; on API 23 and below the local filename column is read
                        // directly.
                        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            filePath = Uri.parse(fileUri).getPath();
                        } else {
                            filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        }

                        int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                        // Any other status, such as running, paused or failed, is ignored, and
                        // since the id is already cleared nothing here looks at it again.
                        if (status == DownloadManager.STATUS_SUCCESSFUL) {
                            makeExecutable(filePath);
                            Intent installIntent = new Intent(Intent.ACTION_VIEW);
                            // Required because the activity is started from a receiver context,
                            // which has no task of its own.
                            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            File file = new File(filePath);
                            // From API 24 a file URI may not leave the app, so FileProvider builds
                            // a content URI and read permission is granted; the authority must
                            // match the app's declared provider, or getUriForFile throws and the
                            // catch below swallows it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                            } else {
                                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            }
                            // The installer starts before the permission check, so on API 26 and
                            // above without the permission both the installer and the settings
                            // page are started.
                            context.startActivity(installIntent);

                            //没有安装未知来源应用的权限时，打开设置页请用户开启
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
                                if (!canInstall) {
                                    // The package: URI points the settings page at this app's own
                                    // toggle.
                                    Uri packageUri = Uri.parse("package:" + AppUtils.getAppPackageName());
                                    Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(settingsIntent);
                                    CommonUtils.showToast("安装应用需要打开安装未知来源应用权限，请开启该权限");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing column or a bad path, is only printed, and
                    // the receiver returns normally.
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the cursor is released on both the success and the
                    // failure path.
                    c.close();
                }

            }
        }
    }

    /**
     * Passing false for ownerOnly grants read and execute permission to all users, not just the
     * file's owner.
     */
    public final void makeExecutable(String fileName) {
        File file = new File(fileName);
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }
}
