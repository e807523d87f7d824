/*
 * View lookup helpers: a per-parent cache of findViewById results held in the parent's tag, and
 * access to an activity's root content view.
 */
package app.util;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 允许findView重复调用
     */
    public static <T extends View> T findViewCached(View parent, int id) {
        // The parent's tag is taken over as the cache. It must be null or one of these arrays, or
        // the cast throws ClassCastException.
        SparseArray<View> viewSparseArray = (SparseArray<View>) parent.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            parent.setTag(viewSparseArray);
        }
        View view = viewSparseArray.get(id);
        if (view == null) {
            view = parent.findViewById(id);
            // An id that is not found caches null, which get treats as absent, so later calls
            // search again.
            viewSparseArray.put(id, view);
        }
        return (T) view;
    }

    public static View getContentView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Returns the first child of the content frame, which is the layout given to
        // setContentView.
        return content.getChildAt(0);
    }
}
