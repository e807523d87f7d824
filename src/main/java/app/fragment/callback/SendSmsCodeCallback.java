/*
 * Shows a long toast once the SMS code request succeeds. The implicit constructor leaves
 * showErrorMsg false, so server-side failures show no toast.
 */
package app.fragment.callback;

import com.obvolia.haikuotiankong.fragemnt.BindPhoneDialogFragment;

import com.blankj.utilcode.util.ToastUtils;
import app.net.api.BaseCallback;

import java.util.Map;

public class SendSmsCodeCallback extends BaseCallback<Map> {
    public SendSmsCodeCallback(BindPhoneDialogFragment fragment) {
    }

    @Override
    public void onSuccess(Map data) {
        ToastUtils.showLong("短信验证码发送成功");
    }
}
