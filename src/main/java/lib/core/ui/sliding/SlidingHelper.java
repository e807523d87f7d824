package lib.core.ui.sliding;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Swipe-to-close for an activity: call onActivityCreate in onCreate and onPostCreate in
 * onPostCreate; the content then follows a sideways drag started within the layout's edge size,
 * and the activity finishes when the content is let go past a third of the width.
 */
public class SlidingHelper {
    public final Activity activity;
    public SlidingLayout layout;

    public SlidingHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        // What lies under the activity shows while its content is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        layout = new SlidingLayout(activity);
    }

    public void onPostCreate() {
        layout.attachToActivity(activity);
    }

    public SlidingLayout getLayout() {
        return layout;
    }

    public View findView(int id) {
        return layout == null ? null : layout.findViewById(id);
    }
}
