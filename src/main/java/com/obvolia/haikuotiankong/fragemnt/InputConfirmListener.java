/*
 * Handles the dialog's confirm action. Blank input is ignored and the dialog stays open; otherwise
 * a rename request is sent for the fragment's current playlist, and RenameCallback applies the
 * result.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.text.TextUtils;

import com.obvolia.haikuotiankong.dialog.SingleInputDialog;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.net.api.MusicApi;

/**
 * 弹窗里 提交事件监听器
 */
public class InputConfirmListener implements SingleInputDialog.InputListener {
    public final EditNameClickListener clickListener;

    public InputConfirmListener(EditNameClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm(SingleInputDialog dialog, String input) {
        // Only the trimmed text is checked, but the untrimmed input is what gets sent and later
        // shown. For example, "  " returns early, while " A " is sent as " A ".
        if (TextUtils.isEmpty(input.trim())) return;

        RetrofitHttp.getService(MusicApi.class)
                .updatePlaylist(SelfCreateSongListFragment.getSongForm(clickListener.fragment).id,
                        input
                        , null,
                        null
                ).enqueue(new RenameCallback(this, input, dialog));
    }
}
