/*
 * Static helpers for a shared toast, dp-to-pixel conversion, hiding the soft keyboard and turning
 * a string's MD5 digest into lowercase hex.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obvolia.haikuotiankong.App;

import java.security.MessageDigest;

public class CommonUtils {

    public static Toast toast;

    public static void showToast(CharSequence msg) {
        // One Toast is created lazily from the application instance and then reused, so a new
        // message replaces the text of the existing toast.
        if (toast == null) {
            toast = Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftInput(Activity activity) {
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from.
        if (currentFocus == null) {
            return;
        }
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(currentFocus.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte b : messageDigest) {
                // Masks the signed byte to 0–255, so -1 becomes 255 and prints as ff.
                int i = b & 0xFF;
                if (i < 0x10) {
                    // Pads values below 16 so that every byte yields two hex characters, for
                    // example 10 becomes 0a. This keeps the 16-byte digest at 32 characters.
                    hexString.append('0');
                }
                hexString.append(Integer.toHexString(i));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when hashing throws, including for a null input, which fails inside the
        // try.
        return null;
    }

}
