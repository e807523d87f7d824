/*
 * Starts an update check by enqueuing the latest-version request for App.platformId and App.appId,
 * with an AppVersionCallback that takes over the progress dialog. The dialog is created on every
 * call but shown only when showIfLatest is set.
 */
package app.net.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.obvolia.haikuotiankong.App;
import com.obvolia.haikuotiankong.entity.AppVersion;
import com.obvolia.haikuotiankong.entity.HttpResult;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import retrofit2.Call;

public final class AppUpdateChecker {

    public static void checkAppUpdate(Context context, boolean showIfLatest) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("请稍后...");
        // A dialog that was never shown can still be dismissed by the callback, so silent checks
        // need no separate path.
        if (showIfLatest) {
            progressDialog.show();
        }
        Call<HttpResult<AppVersion>> call = RetrofitHttp.getService(MiscApi.class)
                .getLatestAppVersion(App.platformId, App.appId);
        call.enqueue(new AppVersionCallback(showIfLatest, context, progressDialog));
    }
}
