/*
 * Hosts a single fragment whose class and arguments arrive as intent extras, keeps the screen on,
 * and goes fullscreen in landscape. The launching intent is kept in a field, so each orientation
 * change can drop the current fragment and build a fresh one from the same class and bundle.
 * landscapeCount limits the landscape rebuild to the first landscape change after portrait.
 * setPlayerBarHidden toggles the blur view, the divider and the player bar fragment together.
 */
package com.obvolia.haikuotiankong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.RealtimeBlurView;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.fragemnt.BaseFragment;

import com.blankj.utilcode.util.FragmentUtils;

public class OratationActivity extends BaseActivity {

    @BindView(R.id.flContainer)
    public FrameLayout flContainer;
    @BindView(R.id.realtimeBlurView)
    public RealtimeBlurView realtimeBlurView;
    @BindView(R.id.vDivider)
    public View vDivider;

    /** 用来计算横竖屏切换时加载的次数*/
    public int landscapeCount = 0;
    /** 旋转之后的横/竖屏 bundle参数不变*/
    public BaseFragment fragment;
    public Intent intent;

    /**
     * Stores the intent for later rebuilds and returns a new instance made with the class's
     * no-argument constructor. If the class extra is missing, instantiation fails or the class is
     * not a BaseFragment, the stack trace is printed and null is returned.
     */
    public BaseFragment createFragment(Intent intent) {
        this.intent = intent;
        fragment = null;
        try {
            Class fragmentClass = (Class) intent.getSerializableExtra("FRAGMENT_CLASS");
            fragment = (BaseFragment) fragmentClass.newInstance();
            fragment.setArguments(intent.getBundleExtra("FRAGMENT_BUNDLE"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    public static void start(Context context, Class<?> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, OratationActivity.class);
        intent.putExtra("FRAGMENT_BUNDLE", bundle);
        intent.putExtra("FRAGMENT_CLASS", fragmentClass);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 重新定义状态栏*/
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);    //隐藏标题
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        }

        /** 屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_orataion);
        fragment = createFragment(getIntent());
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.flContainer);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseFragment fragment = createFragment(intent);
        FragmentUtils.add(
                getSupportFragmentManager(),
                fragment,
                R.id.flContainer,
                true,
                R.anim.contract_enter,
                R.anim.contract_exit,
                R.anim.contract_enter,
                R.anim.contract_exit);
    }

    /** 屏幕翻转*/
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {

            Log.d("devTttttt", "onConfigurationChanged = 竖屏");

            // Portrait always rebuilds the fragment and resets the counter. For example, the
            // sequence portrait, landscape, landscape, portrait gives counts 0, 1, 2, 0, with
            // rebuilds on the first landscape change and on the return to portrait.
            FragmentUtils.remove(fragment);
            fragment = createFragment(intent);
            landscapeCount = 0;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.flContainer, false, true);


        } else {
            //横屏
            Log.d("devTttttt", "onConfigurationChanged = 横屏");

            landscapeCount++;
            // Only the first landscape change after portrait rebuilds the fragment; later ones
            // just keep the fullscreen flag set.
            if (landscapeCount == 1) {
                FragmentUtils.remove(fragment);
                fragment = createFragment(intent);

                FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.flContainer, false, true);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }

    @OnClick(R.id.flContainer)
    public void containerClick() {
    }

    public void setPlayerBarHidden(boolean hidden) {
        realtimeBlurView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        vDivider.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The player bar is found by its tag rather than a field, so it must have been added as
        // playerBarFragment. Its visibility follows the blur view and the divider.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("playerBarFragment");
        if (hidden) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
    }


}
