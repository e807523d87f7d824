/*
 * A centered dialog with one text field. An optional InputConfig sets the title, button labels,
 * hint, initial text and length limit, and the OK button passes the current text to an
 * InputListener. OK does not dismiss the dialog: the listener receives the dialog and must dismiss
 * it itself. Cancel drops the listener and cancels.
 */
package com.obvolia.haikuotiankong.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obvolia.haikuotiankong.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 单个输入框的输入对话框
 */

public class SingleInputDialog extends Dialog {

    public InputListener listener;
    public InputConfig config;

    public SingleInputDialog(@NonNull Context context, InputListener listener, InputConfig config) {
        super(context, R.style.AppTheme_TransparentDialogStyle);
        this.listener = listener;
        this.config = config;
    }

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_ok)
    public TextView tvOk;
    @BindView(R.id.edit_content)
    public EditText editContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_single_input);
        getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams attr = getWindow().getAttributes();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Takes 85 percent of the display width; for example, 1080 px gives (int) 918.0 = 918 px.
        attr.width = (int) (width * 0.85);

        ButterKnife.bind(this);

        // With a null config the layout's own texts stay and no length limit is set.
        if (config != null) {
            tvTitle.setText(config.title);
            tvCancel.setText(config.cancelText);
            tvOk.setText(config.okText);
            // Caps typed and pasted text at maxLength characters; a limit of 0 blocks all input.
            editContent.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(config.maxLength) });
            editContent.setHint(config.hint);
            if (!TextUtils.isEmpty(config.content)) {
                editContent.setText(config.content);
            }
        }

        tvOk.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this, editContent.getText().toString());
            }
        });

        tvCancel.setOnClickListener(v -> {
            // Nulled before cancel so that no later confirm can reach the listener.
            listener = null;
            cancel();
        });
    }

    public interface InputListener {
        void onConfirm(SingleInputDialog dialog, String content);
    }

    public final static class InputConfig {
        /**
         * The constructor always replaces these initial values for title, content, hint and
         * maxLength; only cancelText and okText keep theirs.
         */
        public String title = "昵称";
        public String content = "";
        public String cancelText = "取消";
        public String okText = "确认";
        public String hint = "请输入昵称";
        public int maxLength = 10;

        public InputConfig(String title, String hint, String content, int maxLength) {
            this.title = title;
            this.content = content;
            this.hint = hint;
            this.maxLength = maxLength;
        }
    }
}
