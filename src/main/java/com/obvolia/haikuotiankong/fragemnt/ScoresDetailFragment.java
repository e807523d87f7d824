/*
 * Shows the user's score balance, with income and expense totals, above a two-page pager of score
 * lists built with arguments 1 and 2. The first automatic load and each pull-to-refresh call
 * refresh. refresh fetches the total score and, once that arrives, fetches the expense total. It
 * also refreshes whichever list page is currently shown. Swiping is turned off on the pager, so
 * the income and expense rows are the only way to switch pages.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.MainFragmentPagerAdapter;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.CanNotScrollViewPager;

import com.blankj.utilcode.util.BarUtils;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;

import java.util.Map;

public class ScoresDetailFragment extends BaseFragment {

    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvScores)
    public TextView tvScores;
    @BindView(R.id.llIncome)
    public LinearLayout llIncome;
    @BindView(R.id.llExpend)
    public LinearLayout llExpend;
    @BindView(R.id.tvIncome)
    public TextView tvIncome;
    @BindView(R.id.tvExpend)
    public TextView tvExpend;
    @BindView(R.id.tvIncomeBack)
    public TextView tvIncomeBack;
    @BindView(R.id.tvExpendBack)
    public TextView tvExpendBack;
    @BindView(R.id.viewPager)
    public CanNotScrollViewPager viewPager;

    /**
     * Last total from getUserScore, kept in a field so the nested expense callback can add it to
     * the expense total.
     */
    public int score;

    /**
     * Holds the two list pages; refresh looks up the visible one through it, so it must be set
     * before refresh first runs.
     */
    public MainFragmentPagerAdapter pagerAdapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_scores_detail;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.ivBack)
    public void backClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Top padding of the status bar height keeps the content below the status bar.
        rootView.setPadding(0, BarUtils.getStatusBarHeight(),0,0);
        // The child fragment manager ties the list pages to this fragment's lifecycle rather than
        // the activity's.
        pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(ScoresListFragment.newInstance(1));
        pagerAdapter.addFragment(ScoresListFragment.newInstance(2));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(false);

        // Starts with the income row selected, matching page 0 shown by default.
        llIncome.setSelected(true);

        swipeRefreshLayout.setColorSchemeResources(R.color.scores_highlight);
        // Posting delays the spinner and the first load to a later pass of the main loop, after
        // the layout is attached.
        swipeRefreshLayout.post(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        });
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
    }

    public void refresh() {
        RetrofitHttp.getService(ScoresApi.class).getUserScore().enqueue(new BaseCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                if (map == null) {
                    return;
                }
                // The parsed total arrives as a Double, so it is cast and truncated to an int
                // before display.
                score = ((Double) map.get("totalScore")).intValue();
                tvScores.setText(score + "");
                // The expense request is sent only after the total is known, because income is
                // derived from both.
                RetrofitHttp.getService(ScoresApi.class).getScoreExpendTotal().enqueue(new BaseCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer integer) {
                        tvExpend.setText(integer + "");
                        // Income is total plus spent, e.g. a total of 300 with 200 spent shows
                        // 500.
                        tvIncome.setText((score + integer) + "");
                    }
                });
            }

            @Override
            public void onComplete() {
                // Only the outer score request stops the spinner; the chained expense request and
                // the page refresh may still be running.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The page refresh starts at once, without waiting for the score requests, and applies
        // only to the page currently on screen.
        ScoresListFragment fragment = (ScoresListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.refresh();
    }

    @OnClick(R.id.llIncome)
    public void incomeClick() {
        // Page 0 holds the income list; the two back labels mark which tab is active and are
        // toggled as a pair.
        viewPager.setCurrentItem(0, true);
        tvIncomeBack.setSelected(true);
        tvExpendBack.setSelected(false);
    }

    @OnClick(R.id.llExpend)
    public void expendClick() {
        // Page 1 holds the expense list; the selection states are the mirror image of incomeClick.
        viewPager.setCurrentItem(1, true);
        tvIncomeBack.setSelected(false);
        tvExpendBack.setSelected(true);
    }

}
