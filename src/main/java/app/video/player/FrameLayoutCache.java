/*
 * Holds one process-wide list of MyVideoFrameLayout views behind a lazily created singleton.
 * getInstance double-checks the static field under the VideoPlayer class lock, the constructor
 * ignores its Context, and clear empties the list under the instance lock.
 */
package app.video.player;

import android.content.Context;

import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;

import java.util.ArrayList;

public class FrameLayoutCache {
    public final ArrayList<MyVideoFrameLayout> frameLayouts = new ArrayList<>();

    public static FrameLayoutCache getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                if (instance == null) instance = new FrameLayoutCache(context);
            }
        }
        return instance;
    }

    public static FrameLayoutCache instance;

    public FrameLayoutCache(Context context) {
    }

    public synchronized void clear() {
        frameLayouts.clear();
    }
}
