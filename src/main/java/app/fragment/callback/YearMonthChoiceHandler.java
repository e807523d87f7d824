/*
 * Applies a year-month picked in ChoiceYearMonthPopup to the scores list. It stores a converted
 * month string on the fragment, shows the picked text in the fragment's month label, and reloads
 * the list.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.ScoresListFragment;
import com.obvolia.haikuotiankong.popup.ChoiceYearMonthPopup;

public class YearMonthChoiceHandler implements ChoiceYearMonthPopup.OnConfirmListener {
    public final ScoresListFragment fragment;

    public YearMonthChoiceHandler(ScoresListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result) {
        // "年"/"月" text turned into the "year-month" query form
        ScoresListFragment.setMonthTime(fragment, result.replace("年", "-").replace("月", ""));
        // The label keeps the unconverted text: Y年M月 is shown as picked, while the stored value
        // becomes Y-M.
        ScoresListFragment.getMonthTextView(fragment).setText(result);
        fragment.loadData();
    }
}
