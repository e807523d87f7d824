/*
 * Animation callbacks for fading out the collapsed header's login copy. At the end they clear the
 * shared animating flag and set the view GONE, so it no longer takes space or receives clicks.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.view.animation.Animation;

public class FadeOutListener implements Animation.AnimationListener {

    public final OffsetListener offsetListener;

    public FadeOutListener(OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        offsetListener.animating = false;
        offsetListener.fragment.llLoginCopy.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
