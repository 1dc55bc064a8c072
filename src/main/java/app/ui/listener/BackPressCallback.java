package app.ui.listener;

import androidx.activity.i_2;

/**
 * Back press handler that finishes the hosting activity rather than navigating up.
 */
public final class BackPressCallback extends i_2 {

	/**
	 * @param fragment owner
	 */
	public BackPressCallback(BaseFragment fragment) {
		super(true);
		this.fragment = fragment;
	}

	public final BaseFragment fragment;

	@Override
	public void a() {
		this.fragment.exitApp();
	}
}
