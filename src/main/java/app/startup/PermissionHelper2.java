/*
 * Handles the second main activity's runtime permissions: the storage, phone-state and location
 * group under request code 3, and audio recording under request code 2. Each request method calls
 * the activity at once when the whole group is already granted, and otherwise asks the system. The
 * activity must pass the results back to handlePermissionResult, which continues the same way once
 * the grant arrives. The codes given to requestPermissions must match the switch cases below.
 */
package app.startup;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.obvolia.haikuotiankong.activity.MainActivity2;

import permissions.dispatcher.PermissionUtils;

public final class PermissionHelper2 {
    public static final String[] basePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static final String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    public static void requestBasePermissions(@NonNull MainActivity2 activity) {
        if (PermissionUtils.hasSelfPermissions(activity, basePermissions)) {
            activity.onStartupFinished();
        } else {
            ActivityCompat.requestPermissions(activity, basePermissions, 3);
        }
    }

    public static void requestAudioPermission(@NonNull MainActivity2 activity) {
        if (PermissionUtils.hasSelfPermissions(activity, audioPermissions)) {
            activity.initViews();
        } else {
            ActivityCompat.requestPermissions(activity, audioPermissions, 2);
        }
    }

    public static void handlePermissionResult(@NonNull MainActivity2 activity, int requestCode, int[] results) {
        switch (requestCode) {
            case 2:
                // If audio is granted, the views are set up. A refusal with no rationale to show,
                // as after "don't ask again", reports the denial and exits. Any other refusal
                // closes the activity.
                if (PermissionUtils.verifyPermissions(results)) {
                    activity.initViews();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, audioPermissions)) {
                    activity.showPermissionDeniedAndExit();
                } else {
                    activity.close();
                }

                break;
            case 3:
                // Startup finishes only when the whole base group is granted; any refusal leaves
                // it unfinished.
                if (PermissionUtils.verifyPermissions(results)) {
                    activity.onStartupFinished();
                }

                break;
        }
    }
}
