/*
 * A WebView whose constructors all pass the context through wrapContext first.
 */
package com.obvolia.haikuotiankong.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

public class MWebView extends WebView {

    /**
     * On API 21 and 22 only, returns a new context built with createConfigurationContext from a
     * fresh Configuration instead of the context passed in. On every other version the given
     * context is used unchanged.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration configuration = new Configuration();
            return context.createConfigurationContext(configuration);
        } else {
            return context;
        }
    }

    public MWebView(Context context) {
        super(wrapContext(context));
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * privateBrowsing is forwarded to the platform WebView constructor that takes it, which is
     * deprecated.
     */
    public MWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(wrapContext(context), attrs, defStyleAttr, privateBrowsing);
    }

}
