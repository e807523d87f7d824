/*
 * Runs the search screen: an input box, a header of past keywords above a hot-keywords list, and a
 * tabbed pager of three result fragments. onActivityCreated wires the input's search action and
 * builds the hot-keyword adapter before initHeader adds its header to it. It then renders the
 * history and sets up the pager. searchClick is the single way a search starts, whether from the
 * button, the keyboard action or a tap on a history item. It records the keyword under the
 * SEARCH_HISTORY key, redraws the history, shows the results area and hands a MessageEvent
 * carrying the keyword to eventBus.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.adapter.HotKeyWordsRecyclerAdapter;
import com.obvolia.haikuotiankong.adapter.MainFragmentPagerAdapter;
import com.obvolia.haikuotiankong.entity.HotSearchKeywordsEntity;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.widget.FlowLayout;
import com.obvolia.haikuotiankong.widget.slidingtab.SlidingTabLayout;

import app.event.MessageEvent;
import app.net.api.BaseCallback;
import app.net.api.MusicApi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchFragment extends BaseFragment {
  @BindView(R.id.et_search) public EditText etSearch;
  @BindView(R.id.view_pager) public ViewPager viewPager;
  @BindView(R.id.sliding_tabs) public SlidingTabLayout slidingTabs;
  @BindView(R.id.ll_content) public LinearLayout llContent;
  @BindView(R.id.list_hot_keywords) public RecyclerView listHotKeywords;
  public HotKeyWordsRecyclerAdapter hotKeywordsAdapter;
  public FlowLayout historyLayout;
  public View headerView;

  /**
   * searchClick replaces this with a copy before editing, and each history redraw reassigns it
   * from SPStaticUtils.getStringSet.
   */
  public Set<String> historyKeywords;
  public MainFragmentPagerAdapter pagerAdapter;
  /**
   * Read from the theme attribute on every history redraw; it falls back to 0 if the theme does
   * not define it.
   */
  public int highlightColor;

  @OnClick(R.id.backButton)
  public void backClick(View v) {
    getActivity().onBackPressed();
  }

  @Override public int getContentLayoutId() {
    return R.layout.fragment_search;
  }

  private void initHeader() {
    // Must run after hotKeywordsAdapter is created, since the header is added to it.
    headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_search_fragment, null);
    historyLayout = headerView.findViewById(R.id.history_layout);
    headerView.findViewById(R.id.clear_history_view).setOnClickListener(v -> {
      // Passes an empty set for the history key, then redraws at once so the keyword chips
      // disappear.
      SPStaticUtils.put("SEARCH_HISTORY", new HashSet<>());
      refreshHistory();
    });
    hotKeywordsAdapter.addHeaderView(headerView);
    RetrofitHttp.getInstance()
        .createService(MusicApi.class)
        .getHottestSearchWords()
        .enqueue(new BaseCallback<List<HotSearchKeywordsEntity>>() {
          @Override public void onSuccess(List<HotSearchKeywordsEntity> result) {
            if (result == null) {
              return;
            }

            hotKeywordsAdapter.setNewData(result);
          }
        });
  }

  private void initViewPager() {
    // A limit of 3 keeps every one of the three result pages alive while the user switches tabs.
    viewPager.setOffscreenPageLimit(3);
    pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager());
    pagerAdapter.addFragment(new SearchMultipleFragment());
    pagerAdapter.addFragment(new SearchSongFragment());
    pagerAdapter.addFragment(new SearchSongFormFragment());

    viewPager.setAdapter(pagerAdapter);
    slidingTabs.setCustomTabView(R.layout.layout_text_tab, R.id.animated_text);
    // The indicator thickness is scaled by App.scale, as are the history chip paddings and margins
    // below.
    slidingTabs.setIndicatorStyle(false, 3 * App.scale, 0.5f);
    slidingTabs.setSelectedTextColor(getResources().getColor(R.color.tab_text_color_highlight), 0, 0);
    slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.tab_indicator_color));
    slidingTabs.setTextScale(1.1f);//设置选中后大小缩放倍数
    slidingTabs.applyTabStyle();
    // Styling is set up before the pager is attached.
    slidingTabs.setViewPager(viewPager);
  }

  private void refreshHistory() {
    // Old chips are removed first, because each call rebuilds every history view.
    historyLayout.removeAllViews();
    TypedArray a = getContext().obtainStyledAttributes(
        new int[] { R.attr.themeTextColorHighlightSecondary });
    highlightColor = a.getColor(0, 0);
    a.recycle();
    historyKeywords = SPStaticUtils.getStringSet("SEARCH_HISTORY", new HashSet<>());
    // Chips appear in the iteration order of the returned set; nothing here sorts them by when
    // they were searched.
    for (final String keyword : historyKeywords) {
      final TextView view = new TextView(getContext());
      view.setText(keyword);
      view.setTextColor(highlightColor);
      view.setPadding(15 * App.scale, 7 * App.scale, 15 * App.scale, 7 * App.scale);
      view.setBackgroundResource(R.drawable.shape_search_history_bg);
      ViewGroup.MarginLayoutParams layoutParams =
          new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(4 * App.scale, 4 * App.scale, 4 * App.scale, 4 * App.scale);
      historyLayout.addView(view, layoutParams);
      // Tapping a chip fills the input and runs the same search path as the button.
      view.setOnClickListener(v -> {
        etSearch.setText(view.getText());
        searchClick();
      });
    }
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    etSearch.requestFocus();
    KeyboardUtils.showSoftInput(etSearch);
    // Only the keyboard's search action is consumed; other actions return false and keep their
    // default handling.
    etSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        searchClick();
        return true;
      }
      return false;
    });
    hotKeywordsAdapter = new HotKeyWordsRecyclerAdapter();
    // A tapped hot keyword is searched as if it had been typed.
    hotKeywordsAdapter.setOnItemClickListener((adapter, view, position) -> {
      etSearch.setText(hotKeywordsAdapter.getItem(position).searchWords);
      searchClick();
    });
    listHotKeywords.setLayoutManager(new LinearLayoutManager(getContext()));
    listHotKeywords.setAdapter(hotKeywordsAdapter);

    initHeader();
    refreshHistory();
    initViewPager();
  }

  @OnClick(R.id.btn_search) public void searchClick() {
    String keyWords = etSearch.getText().toString().trim();
    // Surrounding whitespace is trimmed first, and the StringUtils.isEmpty check decides whether the method
    // returns before any state changes.
    if (StringUtils.isEmpty(keyWords)) {
      return;
    }

    KeyboardUtils.hideSoftInput(etSearch);
    // Copied before editing so the set obtained from SPStaticUtils.getStringSet is not changed in place.
    historyKeywords = new HashSet<>(historyKeywords);

    // Removing then adding leaves one entry per keyword. Duplicates never pile up, but in a
    // HashSet this does not move the keyword to the front.
    historyKeywords.remove(keyWords);
    historyKeywords.add(keyWords);
    SPStaticUtils.put("SEARCH_HISTORY", historyKeywords);
    refreshHistory();
    // Shows the results area once a search has gone through.
    llContent.setVisibility(View.VISIBLE);
    eventBus.postSticky(new MessageEvent(keyWords));
  }
}
