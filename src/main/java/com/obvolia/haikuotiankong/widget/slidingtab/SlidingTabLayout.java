/*
 * Tab row for a ViewPager. setViewPager builds one tab view per adapter page inside a
 * SlidingTabIndicator strip and registers a page listener. As the pager scrolls, the listener
 * moves the strip's indicator, blends scale and selected state between the two tabs involved, and
 * scrolls the row so the current tab stays near the left edge. The tab layout, text id and
 * distributeEvenly are read only while tabs are built, so they must be set before setViewPager.
 * Text colours and scale take effect on the next applyTabStyle or scroll.
 */
package com.obvolia.haikuotiankong.widget.slidingtab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.loadmore.tab.SlidingTabIndicator;

/**
 * Horizontally scrolling row of tabs, one per page of a ViewPager, with a SlidingTabIndicator as
 * its strip; the selected tab's text is scaled by textScale and coloured with the selected colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour for a tab position.
     */
    public interface TabColorizer {
        int colorAt(int position);
    }

    /**
     * Sole child of this scroll view; every tab is a child of the strip, and tab positions are its
     * child indexes.
     */
    public final SlidingTabIndicator tabStrip;
    public ViewPager viewPager;
    /**
     * 0 means no custom layout, so each tab is a bare TextView.
     */
    public int tabViewLayoutId;
    /**
     * 0 means the tab view itself must be the TextView.
     */
    public int tabViewTextViewId;
    public boolean distributeEvenly;
    /**
     * Scale of the fully selected tab's text; 1 leaves it unscaled. With 1.2, a tab halfway
     * through a swipe gets 1.1.
     */
    public float textScale = 1f;
    public int selectedTextColor;
    public int normalTextColor;
    public int pressedTextColor;
    /**
     * Space left before the current tab when scrolling to it: 24 dp converted to pixels in the
     * constructor, e.g. 72 px at density 3.
     */
    public int titleOffset;
    /**
     * A single listener instance, so setViewPager can remove it from the old pager.
     */
    public final InternalViewPagerListener pageListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to the full width when its tabs are narrower, which
        // the weights of distributeEvenly need in order to share out space.
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabIndicator(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read in populateTabStrip and getTabTextView; these values must be set before
        // setViewPager to affect the built tabs.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * indicatorOnTop draws the indicator along the top edge; widthFactor is the share of the tab width
     * it covers.
     */
    public void setIndicatorStyle(boolean indicatorOnTop, float indicatorHeight, float widthFactor) {
        tabStrip.indicatorOnTop = indicatorOnTop;
        tabStrip.indicatorHeight = indicatorHeight;
        tabStrip.indicatorWidthFactor = widthFactor;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * A colour of 0 keeps the colour the tab layout gives its text.
     */
    public void setSelectedTextColor(int selectedColor, int normalColor, int pressedColor) {
        // Only stored here; takes effect when updateTab next runs, through applyTabStyle or page
        // scrolling.
        selectedTextColor = selectedColor;
        normalTextColor = normalColor;
        pressedTextColor = pressedColor;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setDividerStyle(int color, float topHeight, float bottomHeight) {
        tabStrip.setBottomBorderColor(color);
        tabStrip.topBorderHeight = topHeight;
        tabStrip.bottomBorderHeight = bottomHeight;
        tabStrip.invalidate();
    }

    /**
     * Strip background colour and the heights of its top and bottom border lines.
     */
    public void setBackgroundColorStyle(int color, int topHeight, int bottomHeight) {
        setBackgroundColor(color);
        tabStrip.topBorderHeight = topHeight;
        tabStrip.bottomBorderHeight = bottomHeight;
        tabStrip.invalidate();
    }

    /**
     * Applies text colours and the scale of the selected tab to the tabs shown.
     */
    public void applyTabStyle() {
        // Without a pager, the strip's own selected position decides which tab is selected.
        int selected = viewPager != null ? viewPager.getCurrentItem() : tabStrip.selectedPosition;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            updateTab(i, i == selected ? 1f : 0f);
        }
    }

    public void setTabTitle(int position, String title) {
        if (position < tabStrip.getChildCount()) {
            TextView textView = getTabTextView(tabStrip.getChildAt(position));
            if (textView != null) {
                textView.setText(title);
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared even when the new pager is null, which leaves an empty row.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    public void populateTabStrip() {
        // A pager without an adapter gets no tabs; tabs are built only by setViewPager.
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            if (tabViewLayoutId != 0) {
                // Inflated with the strip as parent but not attached, so the layout params from
                // the layout file are kept.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            } else {
                tabView = new TextView(getContext());
            }
            TextView tabTitleView = getTabTextView(tabView);
            if (distributeEvenly) {
                // Width 0 with weight 1 gives each tab an equal share of the strip.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                lp.width = 0;
                lp.weight = 1;
                tabView.setLayoutParams(lp);
            }
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // The final copy pins this tab's index for the lambda. A tap only moves the pager, and
            // the page listener does the rest.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tabView);
        }
        // Places the indicator on the pager's current page before styling, so a pager already past
        // page 0 starts in the right place.
        tabStrip.setScrollPosition(viewPager.getCurrentItem(), 0f);
        applyTabStyle();
    }

    public TextView getTabTextView(View tabView) {
        if (tabViewTextViewId != 0) {
            View textView = tabView.findViewById(tabViewTextViewId);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        // Falls back to the tab view itself when no id is set or the id finds no TextView; null
        // means the tab is left unstyled.
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    /**
     * selectedness runs from 0 (not selected) to 1 (selected) and scales the text between 1 and
     * textScale.
     */
    public void updateTab(int position, float selectedness) {
        View tabView = tabStrip.getChildAt(position);
        if (tabView == null) {
            return;
        }
        TextView textView = getTabTextView(tabView);
        if (textView == null) {
            return;
        }
        // Linear blend: with textScale 1.3 and selectedness 0.5, scale = 1 + 0.3 × 0.5 = 1.15.
        float scale = 1f + (textScale - 1f) * selectedness;
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        // The selected state flips at the halfway point of a swipe.
        tabView.setSelected(selectedness >= 0.5f);
        textView.setSelected(selectedness >= 0.5f);
        // Colours apply only once a selected colour is set. The state list is checked in order:
        // selected, then pressed, then the default entry.
        if (selectedTextColor != 0) {
            // The default colour is read from the current text colours, which after the first pass
            // is the normal colour of the list set before.
            int normal = normalTextColor != 0 ? normalTextColor : textView.getTextColors().getDefaultColor();
            int pressed = pressedTextColor != 0 ? pressedTextColor : selectedTextColor;
            textView.setTextColor(new ColorStateList(new int[][]{
                    {android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}},
                    new int[]{selectedTextColor, pressed, normal}));
        }
    }

    public void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The offset is skipped only for the first tab at rest, so tab 0 stays flush with the
            // left edge. E.g. tab 2 at left 300 px with a 72 px offset scrolls to 228.
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    public class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state from onPageScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
         */
        public int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.setScrollPosition(position, positionOffset);
            for (int i = 0; i < tabStripChildCount; i++) {
                // Only the current page and the next one get a share. At position 1 with offset
                // 0.25, tab 1 gets 0.75 and tab 2 gets 0.25.
                float selectedness = i == position ? 1f - positionOffset : i == position + 1 ? positionOffset : 0f;
                updateTab(i, selectedness);
            }
            View selectedTitle = tabStrip.getChildAt(position);
            // The row scrolls along in proportion to the swipe: offset 0.5 of a 200 px tab adds
            // 100 px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the strip, so only selection
            // at rest, such as a jump without smooth scrolling, is handled here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setScrollPosition(position, 0f);
                scrollToTab(position, 0);
                applyTabStyle();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    }
}
