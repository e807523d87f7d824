/*
 * Tells the adapter library's load-more footer which layout to inflate and which view inside it to
 * show while loading, after a failure and when no more items remain.
 */
package app.ui.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obvolia.haikuotiankong.R;

public class LoadMoreFooter extends LoadMoreView {
    @Override public int getLayoutId() {
        return R.layout.app_layout_load_more_footer;
    }

    @Override public int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override public int getLoadFailViewId() {
        return R.id.load_fail_view;
    }

    @Override public int getLoadEndViewId() {
        return R.id.load_end_view;
    }
}
