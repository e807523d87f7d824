package com.obvolia.haikuotiankong.fragemnt;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.activity.PlayerBarActivity;

import app.net.api.AppUpdateChecker;

/**
 * About page: the app name and version, and a check for a newer version.
 */
public class AboutFragment extends BaseFragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    public static void start(Context context) {
        PlayerBarActivity.start(context, AboutFragment.class, null);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public String getSimpleClassName() {
        return "关于";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView.findViewById(R.id.tvAboutBack).setOnClickListener(v -> getActivity().onBackPressed());
        ((TextView) rootView.findViewById(R.id.tvAboutVersion)).setText("版本 " + AppUtils.getAppVersionName());
        // Unlike the silent check at startup, this one also says when the app is up to date.
        rootView.findViewById(R.id.tvCheckUpdate).setOnClickListener(v -> AppUpdateChecker.checkAppUpdate(getContext(), true));
    }
}
