/*
 * Bottom popup with two wheels for choosing a year and a month, which reports the choice through
 * OnConfirmListener as the year label followed by the month label. onCreate styles both wheels,
 * builds the years from 2019 up to the current year and the twelve months, and preselects the
 * current ones. Wheel listeners keep selectedYear and selectedMonth in step with scrolling.
 * Confirm passes the joined labels to the listener and dismisses; cancel or a tap on parent_area
 * just dismisses.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.contrarywind.view.WheelView;
import com.obvolia.haikuotiankong.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import app.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChoiceYearMonthPopup extends BaseBottomPopup {

  public interface OnConfirmListener {
    void onResult(String yearMonth);
  }

  @BindView(R.id.wheelViewLeft)
  public WheelView wheelViewLeft;
  @BindView(R.id.wheelViewRight)
  public WheelView wheelViewRight;
  @BindView(R.id.tv_confirm)
  public TextView tvConfirm;
  @BindView(R.id.tv_cancel)
  public TextView tvCancel;

  /**
   * Placeholder values; onCreate() always overwrites both from the current date.
   */
  public String selectedYear = "2019年";
  public String selectedMonth = "6月";
  /**
   * Filled in onCreate. The wheel listeners index into these lists, so their order must match the
   * items given to the adapters.
   */
  public final List<String> years = new ArrayList<>();
  public final List<String> months = new ArrayList<>();
  /**
   * onConfirm calls this without a null check, so a listener must be passed to the constructor.
   */
  public OnConfirmListener listener;

  public ChoiceYearMonthPopup(@NonNull Context context, OnConfirmListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  public int getImplLayoutId() {
    return R.layout.dialog_choice_year_month;
  }

  @Override
  public int getMaxHeight() {
    // Caps the sheet at 300 dp, converted to pixels for the device.
    return CommonUtils.dpToPx(getContext(), 300);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Both wheels get the same style: not cyclic, white text at 14, 5 visible items, line spacing
    // 6, alpha fading and circle dividers of width 0.
    wheelViewLeft.setCyclic(false);
    wheelViewLeft.setTextColorOut(0xFFFFFFFF);
    wheelViewLeft.setTextColorCenter(0xFFFFFFFF);
    wheelViewLeft.setTextSize(14.0f);
    wheelViewLeft.setItemsVisibleCount(5);
    wheelViewLeft.setLineSpacingMultiplier(6f);
    wheelViewLeft.setAlphaGradient(true);
    wheelViewLeft.setDividerWidth(0);
    wheelViewLeft.setDividerColor(0x100D2A);
    wheelViewLeft.setDividerType(WheelView.DividerType.CIRCLE);

    wheelViewRight.setCyclic(false);
    wheelViewRight.setTextColorOut(0xFFFFFFFF);
    wheelViewRight.setTextColorCenter(0xFFFFFFFF);
    wheelViewRight.setTextSize(14.0f);
    wheelViewRight.setItemsVisibleCount(5);
    wheelViewRight.setDividerWidth(0);
    wheelViewRight.setLineSpacingMultiplier(6f);
    wheelViewRight.setAlphaGradient(true);
    wheelViewRight.setDividerWidth(0);
    wheelViewRight.setDividerColor(0x100D2A);
    wheelViewRight.setDividerType(WheelView.DividerType.CIRCLE);

    Calendar calendar = GregorianCalendar.getInstance();

    // The year pattern gives four digits plus 年, the same form the loop builds, so the current
    // entry is found by string equality.
    SimpleDateFormat sYear = new SimpleDateFormat("yyyy年");
    // no zero padding, so it matches the month items below
    SimpleDateFormat sMonth = new SimpleDateFormat("M月");
    String currentYear = sYear.format(new Date());
    String currentMonth = sMonth.format(new Date());

    int year = calendar.get(Calendar.YEAR);
    int yearOffset = 2019;
    // If the clock reports a year before 2019, the list runs to 2030 instead. No entry then
    // matches currentYear, so index 0 stays selected.
    if (year < 2019) {
      year = 2030;
    }
    int selectedYearIndex = 0;
    for (int i = 2019; i <= year; i++) {
      String yearStr = i + "年";
      years.add(yearStr);
      if (yearStr.equals(currentYear)) {
        // The list starts at 2019, so the index is i minus that offset: 2019 is index 0 and 2020
        // is index 1.
        selectedYearIndex = i - yearOffset;
      }
    }

    int selectedMonthIndex = 0;
    for (int i = 1; i <= 12; i++) {
      String monthStr = i + "月";
      months.add(monthStr);
      if (monthStr.equals(currentMonth)) {
        // The index is the month number minus 1, for example month 5 gives index 4.
        selectedMonthIndex = i - 1;
      }
    }

    // Set before any scrolling, so confirming without touching the wheels returns the current year
    // and month.
    selectedYear = years.get(selectedYearIndex);
    selectedMonth = months.get(selectedMonthIndex);
    wheelViewLeft.setAdapter(new ArrayWheelAdapter<String>(years));
    wheelViewRight.setAdapter(new ArrayWheelAdapter<String>(months));

    wheelViewLeft.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        selectedYear = years.get(index);
      }
    });
    wheelViewRight.setOnItemSelectedListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        selectedMonth = months.get(index);
      }
    });

    // Positions are set after the adapters, so the indices refer to the filled lists.
    wheelViewLeft.setCurrentItem(selectedYearIndex);
    wheelViewRight.setCurrentItem(selectedMonthIndex);
  }

  /**
   * Both views close the popup without calling the listener.
   */
  @OnClick({R.id.tv_cancel, R.id.parent_area})
  public void onCancel() {
    dismiss();
  }

  @OnClick(R.id.tv_confirm)
  public void onConfirm() {
    // The two labels are joined with no separator.
    listener.onResult(selectedYear + selectedMonth);
    dismiss();
  }
}
