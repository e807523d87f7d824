/*
 * Abstract base fragment that, on attach, checks whether the host activity implements the empty
 * AttachListener interface.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.app.Activity;

public abstract class IconFragment extends BaseFragment {

	/**
	 * 【拿到Activity，强转成AttachListener】
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AttachListener) {
			AttachListener attachListener = (AttachListener) activity;
		}
	}

	public interface AttachListener {
	}
}
