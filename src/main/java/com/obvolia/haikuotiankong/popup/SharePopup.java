/*
 * Bottom popup, capped at 40% of the window height, that offers three share options and a cancel
 * option. Each share option dismisses the popup first and then, if a listener is set, calls
 * onShare with 0, 1 or 2; cancel only dismisses. When favoriteVisible is false, the third option
 * is hidden.
 */
package com.obvolia.haikuotiankong.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.obvolia.haikuotiankong.R;

import com.lxj.xpopup.util.XPopupUtils;

public class SharePopup extends BaseBottomPopup {

    public boolean favoriteVisible = true;

    public SharePopup(@NonNull Context context) {
        this(context, true);
    }

    public SharePopup(@NonNull Context context, boolean favoriteVisible) {
        super(context);
        this.favoriteVisible = favoriteVisible;
    }

    @Override
    public int getMaxHeight() {
        // Example: an 1800 px window gives a 720 px cap; the cast drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 0.4f);
    }

    @BindView(R.id.tvShareWeixin)
    public TextView tvShareWeixin;
    @BindView(R.id.tvSharePengyouquan)
    public TextView tvSharePengyouquan;
    @BindView(R.id.tvShareShoucang)
    public TextView tvShareShoucang;
    @BindView(R.id.tvCancelShare)
    public TextView tvCancelShare;

    @Override
    public void onCreate() {
        super.onCreate();
        // These clicks are set here rather than by the binding, so they take effect only after
        // onCreate has run.
        tvCancelShare.setOnClickListener(view -> dismiss());
        tvShareWeixin.setOnClickListener(view -> {
            dismiss();
            if (shareListener != null) {
                shareListener.onShare(0);
            }
        });
        tvSharePengyouquan.setOnClickListener(view -> {
            dismiss();
            if (shareListener != null) {
                shareListener.onShare(1);
            }
        });
        tvShareShoucang.setOnClickListener(view -> {
            dismiss();
            if (shareListener != null) {
                shareListener.onShare(2);
            }
        });
        // GONE removes the option's space from the layout as well as hiding it.
        if (!favoriteVisible) {
            tvShareShoucang.setVisibility(GONE);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_share;
    }

    /**
     * May be null; each handler checks it before calling onShare.
     */
    public ShareListener shareListener;

    public void setShareClickListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface ShareListener {
        void onShare(int type);
    }
}
