/*
 * A bottom-anchored, full-width dialog that reports the chosen gender to a SexChoiceListener, as 0
 * for the man option or 1 for the woman option, and then cancels itself. The close icon cancels
 * without calling the listener.
 */
package com.obvolia.haikuotiankong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolia.haikuotiankong.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 选择性别
 */

public class ChoiceSexDialog extends Dialog {

    public SexChoiceListener listener;

    /**
     * The listener may be null; choices then only close the dialog.
     */
    public ChoiceSexDialog(@NonNull Context context, SexChoiceListener listener) {
        super(context, R.style.AppTheme_TransparentDialogStyle);
        this.listener = listener;
    }

    @BindView(R.id.tv_man)
    public TextView tvMan;
    @BindView(R.id.tv_woman)
    public TextView tvWoman;

    @OnClick(R.id.iv_close)
    public void close() {
        cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_sex);
        getWindow().setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Uses the display's full pixel width, so the sheet spans the screen from edge to edge.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        attr.width = width;

        // Must run after setContentView, because the bindings look up views in the inflated
        // content and the listeners below need the bound fields.
        ButterKnife.bind(this);

        tvMan.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSexChosen(this, 0);
            }
            cancel();
        });

        tvWoman.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSexChosen(this, 1);
            }
            cancel();
        });
    }

    public interface SexChoiceListener {
        void onSexChosen(ChoiceSexDialog dialog, int gender);
    }
}
