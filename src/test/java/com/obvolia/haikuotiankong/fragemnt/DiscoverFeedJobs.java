package com.obvolia.haikuotiankong.fragemnt;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.obvolia.haikuotiankong.Host;
import com.obvolia.haikuotiankong.HostedJobs;
import com.obvolia.haikuotiankong.activity.MainActivity2;

import org.robolectric.util.ReflectionHelpers;

/** The job tests that begin at the Discover feed, as the launcher shows it. */
public abstract class DiscoverFeedJobs extends HostedJobs {
    MainActivity2 main;
    DiscoverFragment3 discover;

    /** Launcher → Discover, until page 1 of the feed is shown under its header. */
    void openDiscover() throws Exception {
        main = (MainActivity2) Host.launch().get();
        discover = (DiscoverFragment3) main.fragments.get(0);
        assertTrue("feed", Host.idleUntil(() -> discover.songFormAdapter != null
                && discover.songFormAdapter.getData().size() >= 6 && header() != null, 15_000));
    }

    /** The feed's header (banner, shortcuts, round player), set once the list is laid out. */
    View header() {
        return ReflectionHelpers.getField(discover, "headerView");
    }
}
