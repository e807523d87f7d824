/*
 * Shows the signed-in user's profile and lets the user edit gender, nickname and signature in
 * place. Every field is filled once from App.user in onActivityCreated. Each edit follows the same
 * order: change the shared User object, refresh the label, then pass a one-entry map holding only
 * the changed field to user.updateInfo. Because user is the same object as App.user, other readers
 * of App.user see edits at once. The phone row opens BindPhoneDialogFragment through the child
 * fragment manager.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.dialog.ChoiceSexDialog;
import com.obvolia.haikuotiankong.dialog.SingleInputDialog;
import com.obvolia.haikuotiankong.entity.User;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_nickname)
    public TextView tvNickname;
    @BindView(R.id.tv_gender)
    public TextView tvGender;
    @BindView(R.id.tv_birth_date)
    public TextView tvBirthDate;
    @BindView(R.id.tv_signature)
    public TextView tvSignature;
    @BindView(R.id.tv_bind_phone)
    public TextView tvBindPhone;
    @BindView(R.id.iv_avatar)
    public ImageView ivAvatar;

    public User user;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_user_profile;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //返回
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        // Must run before any click handler, since all four handlers read or write user.
        user = App.user;
        // The avatar loads only when a path is set; otherwise the layout's own image stays.
        if (null != user.headImgPath) {
            Glide.with(this).load(user.headImgPath).circleCrop().into(ivAvatar);
        }
        tvNickname.setText(user.nickname);
        tvGender.setText(user.getGender());
        tvBirthDate.setText(user.birthDate);
        tvSignature.setText(user.intro);
        tvBindPhone.setText(user.msisdn);
    }

    @OnClick(R.id.tv_gender)
    public void genderClick() {
        // The stored sex is one-based while the dialog's index is zero-based: stored 2 matches
        // selected 1. The value is captured before the dialog opens, so picking the same entry
        // returns without sending a request.
        int sex = user.sex;
        new ChoiceSexDialog(getContext(), new ChoiceSexDialog.SexChoiceListener() {
            @Override
            public void onSexChosen(ChoiceSexDialog dialog, int selected) {
                if (sex - 1 == selected) return;
                user.sex = selected + 1;
                tvGender.setText(user.getGender());
                Map<String, String> param = new HashMap<>();
                // updateInfo takes string values, so the int is sent as its decimal text.
                param.put("sex", user.sex + "");
                user.updateInfo(param);
            }
        }).show();
    }

    @OnClick({R.id.tv_nickname})
    public void nicknameClick() {
        new SingleInputDialog(getContext(), new SingleInputDialog.InputListener() {
            @Override
            public void onConfirm(SingleInputDialog dialog, String name) {
                // A blank or whitespace-only name shows a toast and leaves the dialog open for
                // another try.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtils.showShort("请完善您的昵称");
                    return;
                }
                // The comparison uses the untrimmed input, so " Tom" differs from "Tom" and is
                // saved as typed.
                if (tvNickname.getText().toString().equals(name)) {
                    dialog.cancel();//点击确定按钮取消对话框
                    return;
                }
                user.nickname = name;
                tvNickname.setText(user.nickname);
                Map<String, String> param = new HashMap<>();
                param.put("nickname", user.nickname);
                user.updateInfo(param);
                dialog.cancel();//点击确定按钮取消对话框
            }
        }, new SingleInputDialog.InputConfig("昵称", "输入您的昵称", tvNickname.getText().toString(), 10)).show();
    }

    @OnClick(R.id.tv_bind_phone)
    public void bindPhoneClick() {
        // Shown as a child fragment under the tag "bindPhone".
        new BindPhoneDialogFragment().show(getChildFragmentManager(), "bindPhone");
    }

    @OnClick(R.id.tv_signature)
    public void signatureClick() {
        new SingleInputDialog(getContext(), new SingleInputDialog.InputListener() {
            @Override
            public void onConfirm(SingleInputDialog dialog, String content) {
                // Unlike the nickname, an empty signature passes this check, so the signature can
                // be cleared.
                if (content == null || tvSignature.getText().toString().equals(content)) {
                    dialog.cancel();//点击确定按钮取消对话框
                    return;
                }
                user.intro = content;
                tvSignature.setText(user.intro);
                Map<String, String> param = new HashMap<>();
                param.put("intro", user.intro);
                user.updateInfo(param);
                dialog.cancel();//点击确定按钮取消对话框
            }
        }, new SingleInputDialog.InputConfig("签名", "输入您的签名", tvSignature.getText().toString(), 20)).show();
    }
}
