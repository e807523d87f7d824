package com.obvolia.haikuotiankong;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host as the job tests share it: the stand-in server up for the class; for each test the
 * server's seed data, a new process and an audio device that plays every stream as a 10-minute
 * track (a short one would end while a test waits for the server); after it, the process's end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class HostedJobs {
    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    @Before
    public void freshHost() {
        Host.freshServer();
        Host.newProcess();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    @After
    public void endProcess() {
        Host.endProcess();
    }
}
