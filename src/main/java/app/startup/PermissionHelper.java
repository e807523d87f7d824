/*
 * Drives the main activity's two runtime permission checks: the storage, phone-state and location
 * group under request code 1, and audio recording under request code 0. Each request method calls
 * the activity at once if every permission in its group is already granted, and otherwise asks the
 * system. The activity must forward its permission results to handlePermissionResult, which takes
 * the same step once the grant arrives. The request codes passed to requestPermissions must stay
 * in step with the switch cases.
 */
package app.startup;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obvolia.haikuotiankong.activity.MainActivity;

import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper {
    public static final String[] basePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    public static void requestBasePermissions(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, basePermissions)) {
            activity.startRecordService();
        } else {
            ActivityCompat.requestPermissions(activity, basePermissions, 1);
        }
    }

    public static void requestAudioPermission(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, audioPermissions)) {
            activity.initViews();
        } else {
            ActivityCompat.requestPermissions(activity, audioPermissions, 0);
        }
    }

    public static void handlePermissionResult(@NonNull MainActivity activity, int requestCode, int[] results) {
        switch (requestCode) {
            case 0:
                // If audio is granted, the views open. A refusal where no rationale may be shown,
                // as after "don't ask again", shows the denial and exits. Any other refusal closes
                // the activity.
                if (PermissionUtils.verifyPermissions(results)) {
                    activity.initViews();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                    activity.showPermissionDeniedAndExit();
                } else {
                    activity.close();
                }

                break;
            case 1:
                // A refused base group is dropped here, so the record service does not start.
                if (PermissionUtils.verifyPermissions(results)) {
                    activity.startRecordService();
                }

                break;
        }
    }
}
