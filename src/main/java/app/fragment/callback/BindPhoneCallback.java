/*
 * Handles the reply to a phone-binding request. On success it shows a toast, writes the bound
 * number and the returned token onto the current App.user, persists that user, and closes the
 * dialog fragment it was created with.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.User;
import com.obvolia.haikuotiankong.fragemnt.BindPhoneDialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import app.net.api.BaseCallback;

public class BindPhoneCallback extends BaseCallback<String> {
    public final BindPhoneDialogFragment fragment;
    public final String phoneNumber;

    public BindPhoneCallback(BindPhoneDialogFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onSuccess(String token) {
        ToastUtils.showLong("手机绑定成功");
        // Assumes a user is logged in; a null App.user would throw here.
        User user = App.user;
        user.msisdn = phoneNumber;
        // The server's String result replaces the stored token, so the saveUser call after this
        // persists the new number and token together.
        user.token = token;
        App.saveUser(user);
        fragment.dismiss();
    }
}
