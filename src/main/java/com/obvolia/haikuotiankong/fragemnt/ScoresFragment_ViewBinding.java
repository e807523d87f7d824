/*
 * Connects ScoresFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields, then wires three clickable views to backClick,
 * tvGotoShop and detailClick. unbind reverses this by clearing the fragment's fields and the
 * listeners, and it may run only once per instance. Binding must happen on the UI thread once the
 * layout exists, and the fragment's view fields must not be used after unbind.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;

public class ScoresFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; unbind sets it to null, which is how a second call is
     * detected.
     */
    public ScoresFragment target;

    /**
     * The three clickable views are held here only so unbind can remove their listeners; the
     * fragment keeps no reference to them.
     */
    public View backView;
    public View gotoShopView;
    public View detailView;

    @UiThread
    public ScoresFragment_ViewBinding(final ScoresFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, and the quoted text names the field in that error. A layout missing any of
        // these ids therefore fails here, not later as a null field.
        target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'",
                FrameLayout.class);
        target.llSignin = Utils.findRequiredViewAsType(source, R.id.ll_signin, "field 'llSignin'",
                LinearLayout.class);
        target.tvSignin = Utils.findRequiredViewAsType(source, R.id.tv_signin, "field 'tvSignin'",
                TextView.class);
        target.tvScores = Utils.findRequiredViewAsType(source, R.id.tv_scores, "field 'tvScores'",
                TextView.class);
        target.llTaskList = Utils.findRequiredViewAsType(source, R.id.ll_task_list, "field 'llTaskList'",
                LinearLayout.class);
        target.llChallengeTaskList = Utils.findRequiredViewAsType(source, R.id.ll_challenge_task_list, "field 'llChallengeTaskList'",
                LinearLayout.class);
        target.llEasyTaskList = Utils.findRequiredViewAsType(source, R.id.ll_easy_task_list, "field 'llEasyTaskList'",
                LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
                NestedScrollView.class);
        // vTitleBg needs no particular subclass, so the plain View lookup is used with no class
        // check.
        target.vTitleBg = Utils.findRequiredView(source, R.id.v_title_bg, "field 'vTitleBg'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
        target.tvEasyTask = Utils.findRequiredViewAsType(source, R.id.tv_easy_task, "field 'tvEasyTask'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'backClick'");
        // The debouncing listener collapses rapid repeat taps so the handler runs once. It
        // captures the final target parameter rather than the field, so it keeps calling the
        // fragment until the listener is removed.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.backClick();
            }
        });

        gotoShopView = Utils.findRequiredView(source, R.id.tv_goto_shop, "method 'tvGotoShop'");
        gotoShopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvGotoShop();
            }
        });

        detailView = Utils.findRequiredView(source, R.id.detail_button, "method 'detailClick'");
        detailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.detailClick();
            }
        });
    }

    @Override @CallSuper public void unbind() {
        ScoresFragment target = this.target;
        // A second call finds target already null and throws rather than repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flTitle = null;
        target.llSignin = null;
        target.tvSignin = null;
        target.tvScores = null;
        target.llTaskList = null;
        target.llChallengeTaskList = null;
        target.llEasyTaskList = null;
        target.scrollView = null;
        target.vTitleBg = null;
        target.swipeRefreshLayout = null;
        target.tvEasyTask = null;

        // Removing the listeners drops the captured fragment reference from views that may outlive
        // the fragment's view hierarchy.
        backView.setOnClickListener(null);
        backView = null;
        gotoShopView.setOnClickListener(null);
        gotoShopView = null;
        detailView.setOnClickListener(null);
        detailView = null;
    }
}
