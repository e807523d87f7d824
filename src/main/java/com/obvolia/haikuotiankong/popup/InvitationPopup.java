/*
 * Bottom popup that shows the user's invitation code and QR image, fetched from the scores API,
 * and lets the user copy the code or share a download page. onCreate pads the container below the
 * bars and starts the request. The response fills invitationInfo, which both click handlers read.
 * Back dismisses the popup, and a finished share posts an InviteShareEvent on the EventBus.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.InvitationInfo;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;
import com.obvolia.haikuotiankong.wxapi.WXEntryActivity;

import app.event.InviteShareEvent;
import app.net.api.BaseCallback;
import app.net.api.ScoresApi;
import app.util.CommonUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

public class InvitationPopup extends BaseBottomPopup {

    @BindView(R.id.tvCode)
    public TextView tvCode;
    @BindView(R.id.tvCopy)
    public TextView tvCopy;
    @BindView(R.id.ivCode)
    public ImageView ivCode;
    @BindView(R.id.tvInvite)
    public TextView tvInvite;


    public InvitationInfo invitationInfo;

    public InvitationPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Example: a 24 px status bar with a visible 48 px nav bar gives a top padding of 72; with
        // the nav bar hidden the padding stays 24.
        int extraPadding = BarUtils.isNavBarVisible(ActivityUtils.getActivityByContext(getContext())) ? BarUtils.getNavBarHeight() : 0;
        bottomPopupContainer.setPadding(0, BarUtils.getStatusBarHeight() + extraPadding, 0, 0);
        loadInvitation();
    }

    public final void loadInvitation() {
        RetrofitHttp.getService(ScoresApi.class).getInvitationInfo().enqueue(new BaseCallback<InvitationInfo>() {
            @Override
            public void onSuccess(InvitationInfo data) {
                // A null body leaves invitationInfo as it was, so if no earlier call succeeded the
                // copy and invite taps stay inert.
                if(data == null)
                    return;
                invitationInfo = data;
                tvCode.setText(invitationInfo.invitationCode);
                Glide.with(getContext()).load(invitationInfo.qrCodeImageUrl).into(ivCode);
            }
        });
    }

    @OnClick(R.id.backRl)
    public void backClick(View view) {
        dismiss();
    }

    @OnClick(R.id.tvInvite)
    public void inviteClick() {
        // invitationInfo stays null until loadInvitation succeeds, so a tap before that does
        // nothing, here and in copyClick.
        if (invitationInfo == null)
            return;
        // The lambda never reads errorCode, so the event is posted whenever this callback runs,
        // whatever the share result.
        WXEntryActivity.shareWebPage(getContext(),false,invitationInfo.shareUrl,"好嗨声","点击下载",null,errorCode -> {
            EventBus.getDefault().post(new InviteShareEvent());
        });

    }

    @OnClick(R.id.tvCopy)
    public void copyClick() {
        if (invitationInfo == null)
            return;
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies only the bare invitation code as plain text, then confirms with a toast.
        cmb.setPrimaryClip(ClipData.newPlainText("Label", invitationInfo.invitationCode));
        CommonUtils.showToast("邀请码复制成功");
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_invitation;
    }
}
