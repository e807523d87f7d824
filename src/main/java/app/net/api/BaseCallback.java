/*
 * Shared Retrofit callback that unwraps the server's HttpResult envelope and sends each request to
 * onSuccess or to a failure hook. Transport errors are logged, answered with a network-error
 * toast, and end in onComplete. For a response, onComplete runs first. A non-200 status, a missing
 * body or a recode other than STATE_SUCCESS then goes to the three-argument onFailure. Only a
 * success recode passes the unwrapped data to onSuccess. Toasts for server-side failures appear
 * only when showErrorMsg was set at construction.
 */
package app.net.api;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.entity.HttpResult;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.util.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T> implements Callback<HttpResult<T>> {
    public static final String STATE_SUCCESS = "000000";
    public boolean showErrorMsg;
    /**
     * Set from each response before its status is checked, so an overriding failure handler can
     * read it even for non-200 replies.
     */
    public HttpResult<T> responseBody;

    public BaseCallback() {
        this(false);
    }

    public BaseCallback(boolean showErrorMsg) {
        this.showErrorMsg = showErrorMsg;
    }

    @Override
    public void onFailure(Call<HttpResult<T>> call, Throwable t) {
        AppLog.logException("request error >>>>>>>>>>>>>>>>>>" + call.request().toString(), t);
        ToastUtils.showLong(R.string.error_network);
        onComplete();
    }

    @Override
    public void onResponse(Call<HttpResult<T>> call, Response<HttpResult<T>> response) {
        onComplete();
        HttpResult<T> r = null;
        try {
            responseBody = response.body();
            if (response.code() != 200) {
                onFailure(response.body(), response.code() + "", response.message());
                return;
            }
            r = response.body();
            // A 200 reply with no body reports an empty recode and message, so with showErrorMsg
            // on, the toast shows only the 请求失败： prefix.
            if (r == null) {
                onFailure(response.body(), "", "");
                return;
            }
            AppLog.logDebug("request result >>>>>>>>>>>>>>>>>>> " + response.toString() + "\n" + r.toString());
            if (STATE_SUCCESS.equals(r.recode)) {
                onSuccess(r.data);
                return;
            }
        } catch (Exception e) {
            // An exception thrown in the try block, including one from a subclass's onSuccess, is
            // printed and then falls through to the failure call below.
            e.printStackTrace();
        }
        onFailure(response.body(), r.recode, r.message);
    }

    public void onFailure(HttpResult<T> result, String recode, String message) {
        if (showErrorMsg) {
            ToastUtils.showLong(StringUtils.isEmpty(message) ? "请求失败：" + recode : message);
        }
    }

    public abstract void onSuccess(T data);

    /**
     * A no-op hook that runs once per request, before any success or failure dispatch when a
     * response arrives.
     */
    public void onComplete() {

    }
}
