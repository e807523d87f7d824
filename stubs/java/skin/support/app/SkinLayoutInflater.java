/*
 * Stand-in for Android-skin-support's SkinLayoutInflater (library not served): a factory
 * SkinCompatManager asks for a skinnable view by tag name; null means "not mine".
 */
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

public interface SkinLayoutInflater {
    View createView(@NonNull Context context, final String name, @NonNull AttributeSet attrs);
}
