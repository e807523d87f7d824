/*
 * Full-screen video player that reads a poster URL, a video URL and a start position from its
 * intent extras. It prepares the player, attaches the controller, starts playback after a short
 * delay and seeks to the given position. Closing it by the back button or the full-window icon
 * finishes it without a transition.
 */
package com.obvolia.haikuotiankong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.videoCom.MyVideoFrameLayout;
import com.obvolia.haikuotiankong.widget.videoCom.controller.MyVideoControllerFrameLayout;

public class FullWindowVideoActivity extends AppCompatActivity {

    @BindView(R.id.my_video_frame_layout)
    public MyVideoFrameLayout myVideoFrameLayout;
    @BindView(R.id.my_video_con_frame_layout)
    public MyVideoControllerFrameLayout myVideoControllerFrameLayout;
    @BindView(R.id.ib_video_back)
    public ImageButton ibBack;

    public String imageUrl;
    public String videoUrl;
    /**
     * Position passed to seekTo; 0, the default when the extra is absent, means start from the
     * beginning.
     */
    public int startPosition;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing animation.
        overridePendingTransition(0, 0);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);
        // Extends AppCompatActivity, not BaseActivity, so it must bind its views itself.
        ButterKnife.bind(this);

        ibBack.setOnClickListener(v -> finish());

        imageUrl = getIntent().getStringExtra("img_url");
        videoUrl = getIntent().getStringExtra("video_url");
        startPosition = getIntent().getIntExtra("duration", 0);
        setupPlayer();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground.
        myVideoFrameLayout.pausePlayback();
    }

    /**
     * The player is set up and reset before the controller binds to it and before the URL is set.
     */
    public final void setupPlayer() {

        myVideoFrameLayout.setSurfacePlotUrl(imageUrl);
        myVideoFrameLayout.initPlayer();
        myVideoFrameLayout.resetPlayer();

        myVideoControllerFrameLayout.bindVideoLayout(myVideoFrameLayout);

        myVideoFrameLayout.setUrl(videoUrl);
        myVideoFrameLayout.setMute(false);
        // After 500 ms the play button is clicked in code. For example, startPosition 0 plays from the
        // start, while startPosition 30000 calls seekTo(30000).
        myVideoControllerFrameLayout.postDelayed(() -> {
            myVideoControllerFrameLayout.clickPlayButton();
            if (startPosition > 0) {
                myVideoFrameLayout.seekTo(startPosition);
            }
        }, 500);
        // In this screen the full-window icon shows the exit state and closes the activity.
        myVideoControllerFrameLayout.getIvFullWindow().setImageResource(R.drawable.ic_video_full_window_not);
        myVideoControllerFrameLayout.getIvFullWindow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}
