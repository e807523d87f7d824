/*
 * Opens a single-line input dialog prefilled with the current playlist name when clicked.
 * Confirming passes the text to InputConfirmListener, which keeps this listener so the rename
 * callback can reach the fragment and this header view.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.view.View;
import android.widget.TextView;

import com.obvolia.haikuotiankong.dialog.SingleInputDialog;

/**
 * 编辑名称点击事件监听
 */
public class EditNameClickListener implements View.OnClickListener {
    public final SelfCreateSongListFragment fragment;
    /**
     * The header name view, rewritten by RenameCallback after a successful rename alongside
     * fragment.tvTitle.
     */
    public final TextView view;

    public EditNameClickListener(SelfCreateSongListFragment fragment, TextView view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new SingleInputDialog(fragment.getContext(),
                new InputConfirmListener(this),
                new SingleInputDialog.InputConfig("修改名称",
                        "请输入歌单名称", SelfCreateSongListFragment.getSongForm(fragment).name, 14)
        ).show();
    }
}
