/*
 * Hides the activity's startup overlay once the animation it listens to ends, setting it GONE so
 * it no longer takes layout space or receives touches.
 */
package app.startup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obvolia.haikuotiankong.activity.MainActivity2;

public class StartupAnimEndListener extends AnimatorListenerAdapter {
    public final MainActivity2 activity;

    public StartupAnimEndListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.flStartup.setVisibility(View.GONE);
    }
}
