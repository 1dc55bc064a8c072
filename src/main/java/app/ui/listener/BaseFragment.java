package app.ui.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashSet;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.service.HfRtmService;
import net.garterex.b2c.widget.StepView;

import app.ble.ApiViewModel;
import app.ble.StringObserver;
import app.session.PrefManager;
import app.task.UiTask;
import app.util.AppLog;
import app.util.PrefStore;
import listeners.FragmentCallback;

/**
 * Base fragment
 */
public class BaseFragment extends Fragment {

	public static final int DEFAULT_ID;

	public MainActivity activity;
	public NavController navController;
	public View rootView;
	public Toolbar toolbar;
	public ApiViewModel viewModel;

	@Override
	public void D(Context context) {
		super.D(context);

		// The host must be MainActivity, because dialogs, toasts and exit all go through this
		// field. Any other host throws on attach.
		if (context instanceof MainActivity) {
			this.activity = (MainActivity) context;
		} else {
			throw new IllegalArgumentException("MainActivity가 필요합니다.");
		}

		// Every attach reports the fragment's simple class name to analytics as both the screen
		// name and the class.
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
		// From API 26 a background app cannot use startService, so startForegroundService is used.
		// The service must then promote itself to foreground promptly.
		if (Build.VERSION.SDK_INT >= 26) {
			applicationContext.startForegroundService(new Intent(applicationContext, HfRtmService.class));
		} else {
			applicationContext.startService(new Intent(applicationContext, HfRtmService.class));
		}
	}

	@Override
	public void R() {
		this.I = true;

		// Depends on rootView, which is assigned only in S.
		hideKeyboard(this.rootView);
	}

	@Override
	public void S(View view, Bundle savedInstanceState) {
		this.rootView = view;
		Context context = c0();
		view.setBackgroundColor(a0.a_2.c_2.a(context, R.color.bgColor));

		this.navController = androidx.navigation.q_2.a(this.rootView);

		// 화면 상단 타이틀 개체 설정
		this.toolbar = view.findViewById(R.id.toolbar);
		// Toolbar wiring happens only for layouts that contain R.id.toolbar.
		if (this.toolbar != null) {
			androidx.navigation.j_2 destination = this.navController.d;
			// A navigation graph must already be set, or this throws.
			if (destination == null) {
				throw new IllegalStateException("You must call setGraph() before calling getGraph()");
			}
			// 그래프의 시작 목적지를 최상위 목적지로 지정
			HashSet<Integer> topLevelIds = new HashSet<>();
			androidx.navigation.k_2 graph;
			// Keeps descending while the destination is a k_2, so the id added below belongs to
			// the first destination that is not one.
			for (; destination instanceof androidx.navigation.k_2; destination = graph.o(graph.o, true)) {
				graph = (androidx.navigation.k_2) destination;
			}
			topLevelIds.add(destination.h);
			y0.b_2 configuration = new y0.b_2(topLevelIds);

			y0.d toolbarHelper = new y0.d(this.toolbar, configuration);
			// If the back stack is not empty, its last entry is handed to the helper before the
			// helper is added to the controller's listeners.
			if (!this.navController.h.isEmpty()) {
				androidx.navigation.e_2 entry = (androidx.navigation.e_2) this.navController.h.peekLast();
				toolbarHelper.a(this.navController, entry.f, entry.g);
			}
			this.navController.l.add(toolbarHelper);

			this.toolbar.setNavigationOnClickListener(new y0.c_2(this.navController, configuration));
			// Menu clicks reach onMenuItemSelected, which subclasses override.
			this.toolbar.setOnMenuItemClickListener(new MultiActionListener(this, 0));
		}

		androidx.fragment.app.o_2 ownerState = b0();
		HfApp application = HfApp.instance;
		// The factory is created on first use and reused by every later fragment.
		if (androidx.lifecycle.d0_2.a_2.b == null) {
			androidx.lifecycle.d0_2.a_2.b = new androidx.lifecycle.d0_2.a_2(application);
		}
		androidx.lifecycle.d0_2.a_2 factory = androidx.lifecycle.d0_2.a_2.b;
		this.viewModel = new androidx.lifecycle.d0_2(ownerState, factory).a(ApiViewModel.class);
		FragmentCallback callback = new FragmentCallback(this, 1);
		viewModel.loading.e(this, new StringObserver(callback, 4));
	}

	/**
	 * 스타터 가이드 진행 중이면 중단 여부를 확인한 뒤 종료하고, 아니면 뒤로 이동한다.
	 */
	public final void confirmExit() {
		// During the starter guide the user must confirm. Cancel only closes the dialog, and OK
		// finishes the activity.
		if (PrefManager.isCaptainRegistered()) {
			b_2.a_2 builder = new b_2.a_2(g());
			builder.b(R.string.warning_guide_break);
			builder.a.m = false;
			builder.c(R.string.bt_cancel, new CancelClickListener());
			builder.e(R.string.bt_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitApp();
						}
					});

			b_2 dialog = builder.a();
			showDialog(dialog);
		} else {
			navigateUp();
		}
	}

	public final void hideKeyboard(View targetView) {
		InputMethodManager inputMgr = (InputMethodManager)
				k().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
	}

	public void onReset() {

	}

	/**
	 * 등록 단계를 업데이트한다.
	 * @param steps steps
	 * @param preStart pre start
	 */
	public final void updateStep(StepView.Step steps, boolean preStart) {
		StepView stepView = this.rootView.findViewById(R.id.step);
		if (stepView != null) {
			// preStart shows the step even when the captain flag is not yet set.
			if (preStart || PrefManager.isCaptainRegistered()) {
				CharSequence title = this.toolbar.getTitle();
				toolbar.setTitle(k().getString(R.string.nav_prefix_starter) + " : " + title);

				stepView.setStep(steps);
				// Stored only when the step is shown; hiding it leaves the saved value as it was.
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
		// Does nothing until S has set navController.
		if (this.navController == null) {
			return;
		}

		// Side slide: the new screen enters from the right, and the reverse plays on pop.
		androidx.navigation.o_2 navOptions = new androidx.navigation.o_2(false, -1, false,
				R.anim.slide_in_right, R.anim.slide_out_left2,
				R.anim.slide_in_left2, R.anim.slide_out_right);
		this.navController.e(actionId, args, navOptions);
	}

	/**
	 * Same as navigateTo, but with the bottom slide animations.
	 */
	public final void navigateToBottom(int actionId, Bundle args) {
		if (this.navController == null) {
			return;
		}

		androidx.navigation.o_2 navOptions = new androidx.navigation.o_2(false, -1, false,
				R.anim.slide_in_bottom, R.anim.slide_out_bottom2,
				R.anim.slide_in_bottom2, R.anim.slide_out_bottom);
		this.navController.e(actionId, args, navOptions);
	}

	public void onMenuItemSelected(MenuItem menuItem) {

	}

	public final void navigateUp() {
		// Looks the controller up again instead of using the cached field. IllegalStateException
		// is logged and swallowed.
		try {
			NavController navController = androidx.navigation.q_2.a(d0());
			navController.g();
		} catch (IllegalStateException e) {
			AppLog.error(e);
		}
	}

	/**
	 * Add back pressed callback
	 */
	public final void addBackCallback(androidx.activity.i_2 callback) {
		androidx.fragment.app.o_2 ownerState = b0();
		ownerState.l.a(this, callback);
	}

	/**
	 * set close icon on title bar.
	 */
	public final void setCloseIcon() {
		// Does nothing on layouts without a toolbar.
		if (this.toolbar != null) {
			Context context = k();
			this.toolbar.setNavigationIcon(a0.a_2.b_2.b(context, R.drawable.ic_close));
		}
	}

	public final void showContactDialog(int retcode,
			DialogInterface.OnClickListener listener) {
		MainActivity activity = this.activity;
		final String POPUP_KEY = "dlg_contact";

		h6.a_2 builder = h6.a_2
				.c(t(), retcode);
		CharSequence message = x(R.string.dlg_contact);
		builder.e(POPUP_KEY, message);
		activity.showMessageWithListener(builder.b(), listener);
	}

	/**
	 * Check alert dialog.
	 * @param dialog the dialog
	 */
	public final void showDialog(b_2 dialog) {
		MainActivity activity = this.activity;
		// Any open alert dialog is dismissed first, so only one is tracked. If the activity is
		// finishing, the new dialog is neither stored nor shown.
		activity.dismissAlertDialog();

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
		CharSequence text = b0().getText(resId);
		showToastText(text);
	}

	/**
	 * @param text the text
	 */
	public final void showToastText(CharSequence text) {
		// Runs through runOnUiThread, so this may be called from a background thread.
		b0().runOnUiThread(new UiTask(this, text, 1));
	}

	public final void exitApp() {
		MainActivity activity = this.activity;
		// Finishes the activity rather than popping the back stack.
		activity.finish();
	}

	public void showMessage(CharSequence message) {
		this.activity.showMessage(message);
	}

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
