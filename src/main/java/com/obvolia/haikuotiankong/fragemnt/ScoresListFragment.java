/*
 * Shows one month of score records as a list, fetched 20 at a time, under a header that carries an
 * income-or-expense title and the chosen month. type comes from the arguments set by newInstance
 * and decides both the header title and the query. yearMonth is set to the current month on
 * creation and is sent with every request. refresh restarts at page 1, the adapter's load-more
 * listener fetches each following page, and loadData's callback replaces or appends records and
 * tells the adapter when no pages remain.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.ScoresQuickAdapter;
import com.obvolia.haikuotiankong.entity.HttpDataRecords;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.entity.ScoresDetailEntity;
import com.obvolia.haikuotiankong.popup.ChoiceYearMonthPopup;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.lxj.xpopup.core.BasePopupView;

import app.fragment.callback.YearMonthChoiceHandler;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;
import app.ui.loadmore.LoadMoreFooter;
import com.lxj.xpopup.XPopup;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;

public class ScoresListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * A type of 1 gives the income title; any other value gives the expense title. pageNo is the
     * last page loaded, and the load-more listener asks for the one after it.
     */
    public int type = 1;
    public int pageNo = 1;
    public LinearLayout headerView;
    /**
     * Set while the view's adapter has had its automatic first refresh; cleared with the view, as
     * the next view gets a new, empty adapter.
     */
    public boolean initialized = false;
    public ScoresQuickAdapter adapter;
    public TextView dateView;
    public String yearMonth = "2019-12";// 设置月份

    /**
     * Stores type in the arguments bundle, which onActivityCreated reads back with a default of 1,
     * so the value survives fragment recreation.
     */
    public static ScoresListFragment newInstance(int type) {
        ScoresListFragment fragment = new ScoresListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_scores_list;
    }

    private void initHeader() {
        // Inflated without a parent because the adapter adds it as a header; dateView is kept so
        // the shown month can change.
        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.header_scores_list, null);
        adapter.addHeaderView(headerView);
        TextView titleView = headerView.findViewById(R.id.tv_header_income_text);
        dateView = headerView.findViewById(R.id.tv_header_date);
        dateView.setText(yearMonth);
        titleView.setText(type == 1 ? "收入详情" : "支出详情");
        LinearLayout llHeaderDate = headerView.findViewById(R.id.ll_header_date);
        // Each tap builds a new year-month popup whose handler is given this fragment.
        llHeaderDate.setOnClickListener(v -> {
            YearMonthChoiceHandler choiceHandler = new YearMonthChoiceHandler(this);
            BasePopupView basePopupView = new ChoiceYearMonthPopup(getContext(), choiceHandler);
            new XPopup.Builder(getContext()).asCustom(basePopupView);
            basePopupView.show();
        });
    }

    public void refresh() {
        pageNo = 1;
        loadData(pageNo);
    }

    /**
     * Static accessors used by YearMonthChoiceHandler to set the chosen month and its header text.
     */
    public static void setMonthTime(ScoresListFragment fragment, String yearMonth) {
        fragment.yearMonth = yearMonth;
    }

    public static TextView getMonthTextView(ScoresListFragment fragment) {
        return fragment.dateView;
    }

    /**
     * Reloads the chosen month from page 1.
     */
    public void loadData() {
        refresh();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取当前的年月
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date curDate = new Date(System.currentTimeMillis());
        yearMonth = formatter.format(curDate);
        type = getArguments().getInt("type", 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new ScoresQuickAdapter(type);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.openLoadAnimation();
        // Asks for the page after the last one loaded, so successive loads request pages 2, 3, 4,
        // and a failed page is asked for again.
        adapter.setOnLoadMoreListener(() -> loadData(pageNo + 1), recyclerView);
        recyclerView.setAdapter(adapter);
        initHeader();
        if (!initialized) {
            initialized = true;
            refresh();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        initialized = false;
    }

    /**
     * The parameter shadows the field. The callback tests the captured parameter, so a refresh
     * that resets the field meanwhile does not change how this response is handled.
     */
    private void loadData(int pageNo) {
        RetrofitHttp.getService(ScoresApi.class).getScoreDetails(type, yearMonth, pageNo, 20).enqueue(new BaseCallback<HttpDataRecords<ScoresDetailEntity>>() {
            @Override public void onSuccess(HttpDataRecords<ScoresDetailEntity> result) {
                ScoresListFragment.this.pageNo = pageNo;
                // Page 1 replaces the whole list, including with null or empty records; later
                // pages only append when records are non-empty.
                if (pageNo == 1) {
                    adapter.setNewData(result.records);
                } else {
                    if (result.records != null && result.records.size() > 0) {
                        adapter.addData(result.records);
                    }
                }
                // A page shorter than 20 means no more records. With 45 records the pages return
                // 20, 20 and then 5, so the third page ends loading. With exactly 40, the third
                // request comes back empty and ends it. The argument is true only on page 1.
                if (result.records == null || result.records.size() == 0 || 20 != result.records.size()) {
                    adapter.loadMoreEnd(pageNo == 1);
                }
            }

            @Override public void onFailure(HttpResult<HttpDataRecords<ScoresDetailEntity>> data, String code,
                    String message) {
                super.onFailure(data, code, message);
                // Both failure kinds, an error result from the server and a failed call, put the
                // load-more footer into its failed state.
                adapter.loadMoreFail();
            }

            @Override public void onFailure(Call<HttpResult<HttpDataRecords<ScoresDetailEntity>>> call, Throwable t) {
                super.onFailure(call, t);
                adapter.loadMoreFail();
            }

            @Override public void onComplete() {
                super.onComplete();
                adapter.loadMoreComplete();
            }
        });
    }
}
