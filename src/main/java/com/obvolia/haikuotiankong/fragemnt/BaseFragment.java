/*
 * Base fragment: inflates the layout given by getLayoutId (by default getContentLayoutId) into rootView
 * and binds its ButterKnife views; registers with the default EventBus from onCreate until
 * onDestroy when the class has @Subscribe methods; hands the activity's back press to the
 * listener set with setOnBackPressListener.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public EventBus eventBus = EventBus.getDefault();

    public interface BackPressListener {
        /** Returns true when the back press was consumed. */
        boolean onBackPress();
    }

    public int getLayoutId() {
        return getContentLayoutId();
    }

    public int getContentLayoutId() {
        return 0;
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a class with no @Subscribe methods.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                eventBus.register(this);
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views stay bound after onDestroyView: late network callbacks still find their views.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    public void setOnBackPressListener(final BackPressListener listener) {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!listener.onBackPress()) {
                    // Not consumed: let the activity handle it as usual.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    setEnabled(true);
                }
            }
        });
    }
}
