/*
 * Binds the score detail fragment to its layout. The constructor looks up each required view by id
 * and stores it in the fragment's fields. It also attaches debounced click listeners to the income
 * row, expense row and back button that forward to incomeClick, expendClick and backClick. unbind
 * reverses this by nulling those fields and removing the listeners, and it may be called only once
 * per binding.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.widget.CanNotScrollViewPager;

public class ScoresDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  public ScoresDetailFragment target;

  /**
   * The three view fields keep the clicked views so unbind can detach their listeners after the
   * fragment's own fields are cleared.
   */
  public View incomeView;

  public View expendView;

  public View backView;

  @UiThread
  public ScoresDetailFragment_ViewBinding(final ScoresDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from source or the
    // view is not of the requested class.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvScores = Utils.findRequiredViewAsType(source, R.id.tvScores, "field 'tvScores'", TextView.class);
    // The income row is found once as a plain View and then cast, so the same view both fills the
    // field and receives the listener.
    view = Utils.findRequiredView(source, R.id.llIncome, "field 'llIncome' and method 'incomeClick'");
    target.llIncome = Utils.castView(view, R.id.llIncome, "field 'llIncome'", LinearLayout.class);
    incomeView = view;
    // The debouncing listener drops rapid repeat clicks before they reach the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.incomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.llExpend, "field 'llExpend' and method 'expendClick'");
    target.llExpend = Utils.castView(view, R.id.llExpend, "field 'llExpend'", LinearLayout.class);
    expendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.expendClick();
      }
    });
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tvIncome, "field 'tvIncome'", TextView.class);
    target.tvExpend = Utils.findRequiredViewAsType(source, R.id.tvExpend, "field 'tvExpend'", TextView.class);
    target.tvIncomeBack = Utils.findRequiredViewAsType(source, R.id.tvIncomeBack, "field 'tvIncomeBack'", TextView.class);
    target.tvExpendBack = Utils.findRequiredViewAsType(source, R.id.tvExpendBack, "field 'tvExpendBack'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CanNotScrollViewPager.class);
    // The back button has a click method but no field, so only its view is kept for later cleanup.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'backClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the fragment's fields can still be cleared
    // below.
    ScoresDetailFragment target = this.target;
    // A second unbind, or one after clearing, fails here instead of touching already released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.tvScores = null;
    target.llIncome = null;
    target.llExpend = null;
    target.tvIncome = null;
    target.tvExpend = null;
    target.tvIncomeBack = null;
    target.tvExpendBack = null;
    target.viewPager = null;

    // Removing listeners drops the views' references to these anonymous listeners, which hold the
    // fragment.
    incomeView.setOnClickListener(null);
    incomeView = null;
    expendView.setOnClickListener(null);
    expendView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
