/*
 * Applies a successful rename. It writes the new name into the fragment's SongForm, refreshes the
 * toolbar title and the header name, closes the dialog, then posts SelfSongFormsChangedEvent,
 * which makes the fragment reload its songs. The fragment and the header view are reached through
 * InputConfirmListener.clickListener.
 */
package com.obvolia.haikuotiankong.fragemnt;

import com.obvolia.haikuotiankong.dialog.SingleInputDialog;

import app.event.SelfSongFormsChangedEvent;
import app.net.api.BaseCallback;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 歌单重命名回调
 */
public class RenameCallback extends BaseCallback<Map> {
    public final InputConfirmListener confirmListener;
    public final String name;
    public final SingleInputDialog dialog;

    public RenameCallback(InputConfirmListener confirmListener, String name, SingleInputDialog dialog) {
        this.confirmListener = confirmListener;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Map data) {
        // The SongForm is changed in place, so later reads through getSongForm see the new name,
        // such as the next edit dialog's prefill.
        SelfCreateSongListFragment.getSongForm(confirmListener.clickListener.fragment).name = this.name;
        confirmListener.clickListener.fragment.tvTitle.setText(SelfCreateSongListFragment.getSongForm(confirmListener.clickListener.fragment).name);
        confirmListener.clickListener.view.setText(SelfCreateSongListFragment.getSongForm(confirmListener.clickListener.fragment).name);
        // The dialog is closed only here, in onSuccess.
        dialog.cancel();

        EventBus.getDefault().post(new SelfSongFormsChangedEvent()); // 发送通知更新歌单信息
    }
}
