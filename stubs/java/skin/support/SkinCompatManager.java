/*
 * Stand-in for Android-skin-support's SkinCompatManager (library not served). The app only ever
 * uses its default skin (its own resources), so loadSkin() restores that default and skin
 * packages are not supported. withoutActivity means no activity is hooked; the inflaters are kept
 * and asked in order by createView.
 */
package skin.support;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    private static volatile SkinCompatManager sInstance;
    private final Application mApplication;
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private String mCurSkinName = "";

    private SkinCompatManager(Application application) {
        mApplication = application;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(application);
                }
            }
        }
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return Collections.unmodifiableList(mInflaters);
    }

    /** Loads the skin last used; only the default skin exists, so this restores it. */
    public void loadSkin() {
        mCurSkinName = "";
    }

    public String getCurSkinName() {
        return mCurSkinName;
    }

    /** The first view an added inflater makes for the tag, or null. */
    public View createView(Context context, String name, AttributeSet attrs) {
        for (SkinLayoutInflater inflater : mInflaters) {
            View view = inflater.createView(context, name, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
