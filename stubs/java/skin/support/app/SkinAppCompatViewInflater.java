/*
 * Stand-in for skin-support-appcompat's SkinAppCompatViewInflater (Android-skin-support, not served). With only
 * the app's own (default) skin there is nothing to re-colour, so it creates no views of its own:
 * it returns null and the normal inflater builds the view.
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public class SkinAppCompatViewInflater implements SkinLayoutInflater {
    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        return null;
    }
}
