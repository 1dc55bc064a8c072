/*
 * Base class for the app's screens, which only attaches to MainActivity. onAttach records the
 * activity and logs a screen view, and onViewCreated stores the root view, finds the
 * NavController, wires the toolbar to navigation and menu clicks, and gets the activity-scoped
 * ApiViewModel. The navigation helpers depend on the controller set in onViewCreated. The dialog,
 * message and exit helpers act through the stored activity, so they need the fragment attached.
 * Subclasses override onReset and onMenuItemSelected as hooks.
 */
package app.ui.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.phrase.Phrase;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.service.HfRtmService;
import net.garterex.b2c.widget.StepView;

import app.ble.ApiViewModel;
import app.ble.StringObserver;
import app.session.PrefManager;
import app.task.UiTask;
import util.AppLog;
import util.PrefStore;
import listeners.CompositeCallback;

/**
 * Base fragment
 */
public class BaseFragment extends Fragment {

	/**
	 * Assigned 0 in the static initializer at the end of the class.
	 */
	public static final int DEFAULT_ID;

	/**
	 * Set in onAttach; every dialog, message and exit helper calls through it.
	 */
	public MainActivity activity;
	/**
	 * Null until onViewCreated; navigateTo and navigateToBottom return silently while it is null.
	 */
	public NavController navController;
	public View rootView;
	public Toolbar toolbar;
	/**
	 * Scoped to the host activity, so fragments in the same activity share one instance.
	 */
	public ApiViewModel viewModel;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Any other host fails attachment, since the helpers below call MainActivity methods such
		// as showMessageWithListener and dismissAlertDialog.
		if (context instanceof MainActivity) {
			this.activity = (MainActivity) context;
		} else {
			throw new IllegalArgumentException("MainActivity가 필요합니다.");
		}

		// Logs the concrete subclass's simple name as both screen name and screen class, e.g. a
		// subclass SettingsFragment is logged as SettingsFragment.
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.setCurrentScreen(this.activity,
				this.getClass().getSimpleName(),
				this.getClass().getSimpleName());
	}

	/**
	 * HfRtmService 를 시작한다.
	 */
	public final void startRtmService() {
		Context applicationContext = this.activity.getApplicationContext();
		// From API 26 a service started this way must call startForeground soon after it starts,
		// or the system raises an error.
		if (Build.VERSION.SDK_INT >= 26) {
			applicationContext.startForegroundService(new Intent(applicationContext, HfRtmService.class));
		} else {
			applicationContext.startService(new Intent(applicationContext, HfRtmService.class));
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Depends on rootView, which is assigned only in onViewCreated.
		hideKeyboard(this.rootView);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.rootView = view;
		Context context = requireContext();
		view.setBackgroundColor(ContextCompat.getColor(context, R.color.bgColor));

		// Throws IllegalStateException if the view is not inside a navigation host.
		this.navController = Navigation.findNavController(this.rootView);

		// 화면 상단 타이틀 개체 설정
		this.toolbar = view.findViewById(R.id.toolbar);
		if (this.toolbar != null) {
			// A navigation graph must already be set, or getGraph throws.
			// 그래프의 시작 목적지를 최상위 목적지로 지정 (the builder descends nested graphs to the
			// first destination that is not a graph)
			AppBarConfiguration configuration = new AppBarConfiguration.Builder(this.navController.getGraph()).build();

			// Sets the title and up arrow from the current destination, keeps them in step with
			// later destinations, and makes the navigation icon navigate up.
			NavigationUI.setupWithNavController(this.toolbar, this.navController, configuration);
			// Kind 0 forwards each toolbar menu click to onMenuItemSelected and reports it as
			// handled.
			this.toolbar.setOnMenuItemClickListener(new MultiActionListener(this, 0));
		}

		FragmentActivity hostActivity = requireActivity();
		HfApp application = HfApp.instance;
		ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
		this.viewModel = new ViewModelProvider(hostActivity, factory).get(ApiViewModel.class);
		CompositeCallback callback = new CompositeCallback(this, 1);
		// Observed with the view lifecycle owner, so updates stop when the view is destroyed and
		// observers do not pile up when the view is recreated.
		viewModel.loading.observe(getViewLifecycleOwner(), new StringObserver(callback, 4));
	}

	/**
	 * 스타터 가이드 진행 중이면 중단 여부를 확인한 뒤 종료하고, 아니면 뒤로 이동한다.
	 */
	public final void confirmExit() {
		// When isCaptainRegistered is true the user must confirm: OK finishes the whole activity
		// and Cancel only closes the dialog.
		if (PrefManager.isCaptainRegistered()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.warning_guide_break);
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.bt_cancel, new CancelClickListener());
			builder.setPositiveButton(R.string.bt_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitApp();
						}
					});

			AlertDialog dialog = builder.create();
			showDialog(dialog);
		} else {
			navigateUp();
		}
	}

	public final void hideKeyboard(View targetView) {
		InputMethodManager inputMgr = (InputMethodManager)
				requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so any view attached to the same window works.
		inputMgr.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onReset() {

	}

	/**
	 * 등록 단계를 업데이트한다.
	 * @param steps steps
	 * @param preStart pre start
	 */
	public final void updateStep(StepView.Step steps, boolean preStart) {
		StepView stepView = this.rootView.findViewById(R.id.step);
		// Does nothing when the layout has no view with the id step.
		if (stepView != null) {
			// Shown when the caller forces it with preStart or when isCaptainRegistered is true;
			// otherwise the step view is hidden.
			if (preStart || PrefManager.isCaptainRegistered()) {
				// Assumes a toolbar exists whenever the step view does, because toolbar is not
				// checked here.
				CharSequence title = this.toolbar.getTitle();
				// Prefixes the current title, e.g. a title "Wi-Fi" becomes the starter prefix, " :
				// ", then "Wi-Fi".
				toolbar.setTitle(requireContext().getString(R.string.nav_prefix_starter) + " : " + title);

				stepView.setStep(steps);
				// Persists the step position so it can be read back from PrefStore later.
				PrefStore.putInt("PREF_CURRENT_STATER_STEP", steps.position);
				stepView.setVisibility(View.VISIBLE);
			} else {
				stepView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Navigate to specific page.
	 * @param actionId the action id
	 * @param args optional
	 */
	public final void navigateTo(int actionId, Bundle args) {
		// Does nothing until onViewCreated has set navController.
		if (this.navController == null) {
			return;
		}

		// Slides right to left when moving forward and the reverse when popped.
		NavOptions navOptions = new NavOptions.Builder()
				.setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
				.setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
		this.navController.navigate(actionId, args, navOptions);
	}

	public final void navigateToBottom(int actionId, Bundle args) {
		if (this.navController == null) {
			return;
		}

		// Same as navigateTo but with vertical slide animations.
		NavOptions navOptions = new NavOptions.Builder()
				.setEnterAnim(R.anim.slide_in_bottom).setExitAnim(R.anim.slide_out_bottom2)
				.setPopEnterAnim(R.anim.slide_in_bottom2).setPopExitAnim(R.anim.slide_out_bottom).build();
		this.navController.navigate(actionId, args, navOptions);
	}

	/**
	 * Called for each toolbar menu click through MultiActionListener; empty by default.
	 */
	public void onMenuItemSelected(MenuItem menuItem) {

	}

	public final void navigateUp() {
		try {
			// Looks the controller up from the current view instead of using the field;
			// requireView and findNavController throw IllegalStateException when there is no view
			// or host, and that case is logged instead of crashing.
			NavController navController = Navigation.findNavController(requireView());
			navController.navigateUp();
		} catch (IllegalStateException e) {
			AppLog.error(e);
		}
	}

	/**
	 * Add back pressed callback
	 */
	public final void addBackCallback(OnBackPressedCallback callback) {
		FragmentActivity hostActivity = requireActivity();
		// This fragment is the lifecycle owner, so the callback is active only while the fragment
		// is started and is removed when it is destroyed.
		hostActivity.getOnBackPressedDispatcher().addCallback(this, callback);
	}

	/**
	 * set close icon on title bar.
	 */
	public final void setCloseIcon() {
		// No-op on screens without a toolbar.
		if (this.toolbar != null) {
			Context context = requireContext();
			this.toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ic_close));
		}
	}

	public final void showContactDialog(int messageResId,
			DialogInterface.OnClickListener listener) {
		MainActivity activity = this.activity;
		// The message resource must contain this placeholder key, or Phrase rejects the put call.
		final String POPUP_KEY = "dlg_contact";

		Phrase builder = Phrase
				.from(getResources(), messageResId);
		CharSequence message = getText(R.string.dlg_contact);
		builder.put(POPUP_KEY, message);
		activity.showMessageWithListener(builder.format(), listener);
	}

	/**
	 * Check alert dialog.
	 * @param dialog the dialog
	 */
	public final void showDialog(AlertDialog dialog) {
		MainActivity activity = this.activity;
		// Any dialog the activity already tracks is dismissed first, so a new dialog replaces the
		// earlier one shown through here.
		activity.dismissAlertDialog();

		// Skipped while the activity is finishing, because showing a window on a finishing
		// activity can fail.
		if (!activity.isFinishing()) {
			activity.alertDialog = dialog;
			dialog.show();
		}
	}

	/**
	 * Show message dialog
	 * @param message the text
	 * @param listener the button clicks
	 */
	public final void showMessageDialog(CharSequence message,
			DialogInterface.OnClickListener listener) {
		this.activity.showMessageWithListener(message, listener);
	}

	/**
	 * Show toast message
	 * @param resId the string id
	 */
	public final void showToast(int resId) {
		CharSequence text = requireActivity().getText(resId);
		showToastText(text);
	}

	/**
	 * @param text the text
	 */
	public final void showToastText(CharSequence text) {
		// Posted to the UI thread, so network or background callbacks can call it directly.
		requireActivity().runOnUiThread(new UiTask(this, text, 1));
	}

	/**
	 * Finishes the whole host activity rather than popping this fragment.
	 */
	public final void exitApp() {
		MainActivity activity = this.activity;
		activity.finish();
	}

	public void showMessage(CharSequence message) {
		this.activity.showMessage(message);
	}

	/**
	 * Shared cancel handler that only dismisses the dialog.
	 */
	public static final class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	static {
		DEFAULT_ID = 0;
	}
}
