/*
 * Keeps downloaded songs on external storage in a size-capped LRU disk cache, keyed by the MD5 of
 * the song URL. The shared instance opens the cache once, from its constructor. getCachedFile then
 * looks up a committed file by that key. download fetches a URL on a background task, streams it
 * through writeStream into a new cache entry and reports the outcome on the main thread. If
 * opening fails, diskCache stays null, lookups return null and callers play the stream directly.
 */
package app.player;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;

import com.obvolia.haikuotiankong.App;

import app.util.AppLog;
import app.util.CommonUtils;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class MusicCache {

    /**
     * Upper bound in bytes, 300 × 1024 × 1024 = 314,572,800; initCache lowers it to the free space
     * when that is smaller.
     */
    public int maxSize = 300 * 1024 * 1024; //最大缓存空间
    public String cacheDir;
    public DiskLruCache diskCache;
    public static MusicCache instance;
    public Context context;


    public MusicCache() {
        context = App.instance;
        cacheDir = context.getExternalCacheDir() + "/music";
        initCache();
    }

    public static MusicCache getInstance() {
        if (instance == null) {
            instance = new MusicCache();
        }
        return instance;
    }

    public void initCache() {
        if (cacheDir == null) {
            return;
        }
        // Reopens only when there is no usable cache, so repeated calls keep the open instance and
        // its LRU state.
        if (diskCache == null || diskCache.isClosed()) {
            File dir = new File(cacheDir);
            if (dir.exists() || dir.mkdirs()) {
                long spaceRemain = getAvailableSpace(dir);
                // The cap is the smaller of free space and maxSize: with 120 MB free the cache may
                // grow to 120 MB, and with 2 GB free it stops at the 300 MB maximum.
                long targetSpace = spaceRemain > maxSize ? maxSize : spaceRemain;
                try {
                    // App version 1 and one value per entry; writeStream and getCachedFile both
                    // rely on that single value at index 0.
                    diskCache = DiskLruCache.open(dir, 1, 1, targetSpace);
                    AppLog.logDebug("create disk cache success");
                } catch (Throwable throwable) {
                    diskCache = null;
                    AppLog.logException("create disk cache error", throwable);
                }
            }
        }
    }

    public void download(final String songUrl, final DownloadCallback callback) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                try {

                    // Runs off the main thread; a URL that is already cached skips the network and
                    // still counts as success.
                    if (getCachedFile(songUrl) == null) {
                        URL url = new URL(songUrl);
                        try (BufferedInputStream bis = new BufferedInputStream(url.openStream())) {
                            writeStream(songUrl, bis);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            @Override
            public void onPostExecute(Boolean success) {
                if (callback != null) {
                    // onPostExecute runs on the main thread, so the callback may touch UI; any
                    // exception in the fetch arrives here as false.
                    callback.onResult(success);
                }
            }
        };
        task.execute();
    }

    /**
     * The stream is not closed here. If diskCache is null or the entry is being edited, edit fails
     * or returns null; that or a failed read is thrown to the caller, the entry's edit aborted.
     */
    public void writeStream(String cacheKey, InputStream inputStream) throws IOException {
        if (cacheKey != null && inputStream != null) {
            DiskLruCache.Editor editor = null;
            try {
                // Hashing the URL gives a fixed-format key, and getCachedFile rebuilds the same
                // hash to find the file.
                String key = CommonUtils.md5(cacheKey);
                editor = diskCache.edit(key);
                OutputStream outputStream = editor.newOutputStream(0);

                byte[] buffer = new byte[20 * 1024];
                int len;
                // Flushing and closing before commit puts every byte in the entry's file before
                // the entry becomes visible.
                BufferedOutputStream bos = new BufferedOutputStream(outputStream);
                while ((len = inputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                bos.close();
                editor.commit();
            } catch (Throwable e) {
                if (editor != null) {
                    // Discards the partly written data so a truncated song is not served later.
                    editor.abortUnlessCommitted();
                }
                throw e;
            }
        }
    }

    public File getCachedFile(final String url) {
        if (diskCache == null) {
            return null;
        }

        // A committed value is stored as "<key>.<index>", while an open edit writes to a separate
        // temporary file, so only finished downloads are found here.
        String key = CommonUtils.md5(url) + ".0";
        File file = new File(diskCache.getDirectory(), key);
        if (file.exists()) {
            return file;
        }
        return null;
    }


    public interface DownloadCallback {
        void onResult(boolean success);
    }

    public long getAvailableSpace(File file) {
        try {
            StatFs fs = new StatFs(file.getPath());
            long size = fs.getBlockSize();
            int availableBlocks = fs.getAvailableBlocks();
            // Free bytes are block size times available blocks, for example 4096 × 25,600 =
            // 104,857,600 (100 MiB); -1 comes back if the statistics can't be read.
            return size * availableBlocks;
        } catch (Throwable e) {
            AppLog.logException(e.getMessage(), e);
        }
        return -1;
    }
}
