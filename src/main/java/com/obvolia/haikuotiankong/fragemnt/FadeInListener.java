/*
 * Animation callbacks for fading in the collapsed header's login copy. The view is made visible
 * when the fade starts, and the shared animating flag is cleared when it ends.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.view.animation.Animation;

public class FadeInListener implements Animation.AnimationListener {

    public final OffsetListener offsetListener;

    public FadeInListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        offsetListener.fragment.llLoginCopy.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        offsetListener.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
