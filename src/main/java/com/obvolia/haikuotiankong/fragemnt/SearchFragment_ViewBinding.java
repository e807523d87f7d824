/*
 * Attaches SearchFragment to its layout. Five required views are looked up into the fragment's
 * fields, and the search and back views get click listeners that call searchClick and backClick.
 * unbind may run only once; it clears the fields and removes both listeners so the views stop
 * referencing the fragment.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

public class SearchFragment_ViewBinding implements Unbinder {
    public SearchFragment target;

    public View searchButton;
    public View backButton;

    @UiThread
    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another class, with the quoted
        // field name in the message.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'",
                EditText.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
                ViewPager.class);
        target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'",
                SlidingTabLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'",
                LinearLayout.class);
        target.listHotKeywords = Utils.findRequiredViewAsType(source, R.id.list_hot_keywords, "field 'listHotKeywords'",
                RecyclerView.class);

        // Calls the same searchClick used by the keyboard action and the history chips. Debouncing
        // stops a fast double tap from recording and posting the keyword twice.
        searchButton = Utils.findRequiredView(source, R.id.btn_search, "method 'searchClick'");
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.searchClick();
            }
        });

        backButton = Utils.findRequiredView(source, R.id.backButton, "method 'backClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // backClick takes the clicked view, so p0 is passed through; searchClick takes no
                // argument.
                target.backClick(p0);
            }
        });
    }

    @Override @CallSuper public void unbind() {
        SearchFragment target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.viewPager = null;
        target.slidingTabs = null;
        target.llContent = null;
        target.listHotKeywords = null;

        // Listeners are detached before the fields are nulled, since these fields are the only way
        // back to the views.
        searchButton.setOnClickListener(null);
        searchButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
