/*
 * Back-press handler that finishes the host activity through the fragment's exitApp instead of
 * navigating back.
 */
package app.ui.listener;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {

	/**
	 * @param fragment owner
	 */
	public BackPressCallback(BaseFragment fragment) {
		// Created enabled, so it takes back presses as soon as it is registered.
		super(true);
		this.fragment = fragment;
	}

	public final BaseFragment fragment;

	@Override
	public void handleOnBackPressed() {
		this.fragment.exitApp();
	}
}
