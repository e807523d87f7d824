/*
 * Hosts one fragment built from the class and bundle passed as extras, in the same layout as
 * OratationActivity but with no orientation handling. start always launches a new instance.
 * startWithoutHistory lets an instance already on top take the request in onNewIntent, where the
 * fragment is swapped in with the enter and exit animations.
 */
package com.obvolia.haikuotiankong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.RealtimeBlurView;
import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.fragemnt.BaseFragment;

import com.blankj.utilcode.util.FragmentUtils;

public class PlayerBarActivity extends BaseActivity {


  @BindView(R.id.flContainer)
  public FrameLayout flContainer;
  @BindView(R.id.realtimeBlurView)
  public RealtimeBlurView realtimeBlurView;
  @BindView(R.id.vDivider)
  public View vDivider;

  public static void start(Context context, Class<?> fragmentClass, Bundle bundle) {
    Intent intent = new Intent(context, PlayerBarActivity.class);
    intent.putExtra("FRAGMENT_BUNDLE", bundle);
    intent.putExtra("FRAGMENT_CLASS", fragmentClass);
    context.startActivity(intent);
  }

  /**
   * Prints the stack trace and returns null when the class extra is missing, the class has no
   * usable no-argument constructor, or it is not a BaseFragment.
   */
  public BaseFragment createFragment(Intent intent) {
    BaseFragment fragment = null;
    try {
      Class fragmentClass = (Class) intent.getSerializableExtra("FRAGMENT_CLASS");
      fragment = (BaseFragment) fragmentClass.newInstance();
      fragment.setArguments(intent.getBundleExtra("FRAGMENT_BUNDLE"));
      Log.d("devTest", fragment.getClass().getSimpleName() + "  fragment   create!!");

    } catch (Exception e) {
      e.printStackTrace();
    }
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_orataion);
    BaseFragment fragment = createFragment(getIntent());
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

  public static void startWithoutHistory(Context context, Class<?> fragmentClass, Bundle bundle) {
    Intent intent = new Intent(context, PlayerBarActivity.class);
    // FLAG_ACTIVITY_SINGLE_TOP reuses this activity when it is already on top, sending the intent
    // to onNewIntent instead of stacking another copy. setFlags replaces any flags already on the
    // intent.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("FRAGMENT_BUNDLE", bundle);
    intent.putExtra("FRAGMENT_CLASS", fragmentClass);
    context.startActivity(intent);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    // Only calls the superclass, so a handled rotation leaves the current fragment as it is.
    super.onConfigurationChanged(newConfig);
  }

  @OnClick(R.id.flContainer)
  public void containerClick() {
  }

}
