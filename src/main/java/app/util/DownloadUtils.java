/*
 * Queues downloads through the system DownloadManager into public external directories: audio goes
 * to Music and the APK to Downloads, each with a notification shown on completion. Both methods
 * return the enqueue id. Only the APK id is also kept in the static downloadId.
 */
package app.util;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

public class DownloadUtils {
    /**
     * Holds the id of the latest APK download and stays -1 until downloadApk has run. Music
     * downloads never change it.
     */
    public static long downloadId = -1;

    public static long downloadToMusic(Context context, String url, String fileName) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Request request = new Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, fileName);   //设置文件存放路径
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);   //在通知栏中显示
        request.setMimeType("audio/*");
        // The id is returned to the caller, but unlike downloadApk it is not stored.
        long ret = downloadManager.enqueue(request);
        ToastUtils.showShort("开始下载...");
        return ret;
    }

    public static File getMusicDirectory() {
        File fl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        if (!fl.exists()) {
            // Creates Music and any missing parent directories when they are absent.
            fl.mkdirs();
        }
        return fl;
    }

    public static long downloadApk(Context context, String url) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Request request = new Request(Uri.parse(url));

        // These constraint setters exist only from API 24. On older devices the request keeps its
        // defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        //设置文件存放路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hktk.apk");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);   //在通知栏中显示
        request.setMimeType("application/vnd.android.package-archive");
        long referenceId = downloadManager.enqueue(request);

        // Overwrites any earlier id, so only the most recent APK download is remembered.
        downloadId = referenceId;
        CommonUtils.showToast("正在下载安装包, 请稍后...");
        return referenceId;
    }
}
