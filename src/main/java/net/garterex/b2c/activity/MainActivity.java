/*
 * Hosts the navigation host and an activity-scoped ApiViewModel. It wires the model's LiveData
 * fields to observer callbacks and handles in-app broadcasts for push messages, login, logout and
 * device removal. The receiver is registered at the end of onCreate, after viewModel and
 * navController are set, and is unregistered in onDestroy. Push payloads are parsed as JSON with a
 * cmd and a data element and decoded into FcmCall or FcmTodo. Their item goes into selectedCall
 * only when saveIat returns true. At most one AlertDialog is tracked in alertDialog; each method
 * that shows a dialog first dismisses the current one, and onPause dismisses it too.
 */
package net.garterex.b2c.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;

import listeners.BaseComponent;
import listeners.CompositeCallback;
import listeners.DismissDialogListener;
import listeners.FinishOnClickListener;
import listeners.MainActivityMessageCallback;
import listeners.ViewUpdateCallback;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.data.FcmCall;
import net.garterex.b2c.data.FcmTodo;
import net.garterex.b2c.data.OrderStatus;

import text.TextBuilders;

import util.AppLog;
import util.NotifyUtil;
import util.PrefStore;

import app.ble.ApiViewModel;
import app.ble.CallbackObserver;
import app.ble.SimpleCallbackObserver;
import app.ble.StringObserver;

public class MainActivity extends BaseComponent {

	/**
	 * Set in onCreate from nav_host_fragment; the receiver uses it to jump to the splash
	 * destination on logout or device removal.
	 */
	public NavController navController;
	/**
	 * Obtained through ViewModelProvider with this activity as owner, so the same instance is
	 * returned after a configuration change.
	 */
	public ApiViewModel viewModel;
	/**
	 * Stays null when the layout has no lay_progress view or the lookup throws, so any caller must
	 * check it for null.
	 */
	public LinearLayout progressLayout = null;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navController = Navigation.findNavController(this, R.id.nav_host_fragment);
		// The AndroidViewModelFactory is bound to HfApp.instance, so the factory holds the
		// application object rather than this activity.
		viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(HfApp.instance)).get(ApiViewModel.class);

		//---data변경 observer
		viewModel.loading.observe(this, new CallbackObserver(new ViewUpdateCallback(this, 0), 4));
		// Each observer uses this activity as lifecycle owner, so LiveData delivers only while it
		// is at least started and drops the observer once it is destroyed. toastMessage and
		// statusMessage share the same callback with the same argument.
		viewModel.toastMessage.observe(this, new StringObserver(new MainActivityMessageCallback(this, 0), 1));
		viewModel.titleMessage.observe(this, new StringObserver(new CompositeCallback(this, 0), 1));
		viewModel.statusMessage.observe(this, new StringObserver(new MainActivityMessageCallback(this, 0), 1));
		viewModel.selectedCall.observe(this, new CallbackObserver(new MainActivityMessageCallback(this, 1), 1));
		viewModel.lastIat.observe(this, new SimpleCallbackObserver(TextBuilders.INSTANCE, 0));

		//---push receiver
		IntentFilter filter = new IntentFilter();
		// Senders must use these exact action strings; each one selects a branch in
		// notificationReceiver.onReceive.
		filter.addAction("net.garterex.b2c.BR_PUSH_MESSAGE");
		filter.addAction("net.garterex.b2c.BR_LOGIN");
		filter.addAction("net.garterex.b2c.BR_LOGOUT");
		filter.addAction("net.garterex.b2c.BR_REMOVE_DEVICE");
		// From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED keeps broadcasts
		// from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(notificationReceiver, filter);
		}

		//---progress 세팅
		try {
			// Starts hidden; the catch keeps a missing view or a view of another type from
			// aborting onCreate.
			progressLayout = findViewById(R.id.lay_progress);
			if (progressLayout != null) {
				progressLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if (!TextUtils.isEmpty("lay_progress가 없습니다")) {
				Toast.makeText(this, "lay_progress가 없습니다", Toast.LENGTH_SHORT).show();
			}
			progressLayout = null;
		}

		//---sound 세팅
		Context applicationContext = getApplicationContext();
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_NOTIFICATION)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
				.build();
		// The pool and sound map live in static NotifyUtil fields, so every onCreate replaces
		// them, releasing the previous pool. SoundPool.load is asynchronous, so a sound may not be
		// playable right after this.
		if (NotifyUtil.soundPool != null) {
			NotifyUtil.soundPool.release();
		}
		NotifyUtil.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).build();
		NotifyUtil.soundIds = new HashMap<>(2);
		// Keys are R.raw ids and values are the sound ids returned by SoundPool.load, so a caller
		// plays a sound by looking up its raw resource id.
		NotifyUtil.soundIds.put(R.raw.bell_hb, NotifyUtil.soundPool.load(applicationContext, R.raw.bell_hb, 1));
		NotifyUtil.soundIds.put(R.raw.excuse_me_chord, NotifyUtil.soundPool.load(applicationContext, R.raw.excuse_me_chord, 1));
	}

	@Override
	public final void onDestroy()
	{
		// Pairs with the registration in onCreate so the receiver does not outlive this activity.
		super.onDestroy();
		if (notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}
	}

	/** 모달 팝업*/
	public AlertDialog alertDialog;
	/** 앱 상태 - 화면 resume */
	public static boolean isResumed;

	@Override
	public final void onPause()
	{
		super.onPause();
		// isResumed is static, so it is shared by all instances and reflects whichever one paused
		// or resumed last.
		isResumed = false;
		// A dialog still open at pause is dismissed and is not shown again on resume.
		dismissAlertDialog();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// cancelAll removes every notification this app has posted once the screen comes to the
		// front.
		isResumed = true;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/**
	 *-----------------------------------------------------------------------------------
	 * PUSH 메시지 처리 BroadcastReceiver
	 *-----------------------------------------------------------------------------------
	 */
	public BroadcastReceiver notificationReceiver = new BroadcastReceiver()
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// A broadcast without an action is ignored.
			String request = intent.getAction();
			if (request != null) {

				switch (request) {
					case "net.garterex.b2c.BR_PUSH_MESSAGE":
						// The extra must hold a JSON object with a string cmd and a data element.
						// If the extra or either field is missing, the exception is thrown inside
						// the try and only logged.
						String pushJson = intent.getStringExtra("HBT.EXTRA_PUSH_JSON");
						ApiViewModel model = viewModel;
						try {
							JsonElement root = JsonParser.parseString(pushJson);
							String cmd = root.getAsJsonObject().get("cmd").getAsString();
							JsonElement data = root.getAsJsonObject().get("data");
							Gson gson = new Gson();
							if (!"call".equals(cmd) && !"order".equals(cmd) && !"cm".equals(cmd) && !"gm".equals(cmd)) {
								if ("todo".equals(cmd)) {
									FcmTodo todo = gson.fromJson(data, FcmTodo.class);
									todo.toString();
									switch (OrderStatus.getStatus(todo.getItem().getStatus())) {
										case STANDBY:
										case PROCESS:
											todo.getCallId();
											break;
										default:
											break;
									}
									// getIat falls back to the current time when the payload has
									// no iat. selectedCall is set only when saveIat returns true
									// and an item exists, which triggers the selectedCall observer
									// registered in onCreate.
									if (model.saveIat(todo.getIat()) && todo.getItem() != null) {
										model.selectedCall.setValue(todo.getItem());
									}
								}
							} else {
								FcmCall call = gson.fromJson(data, FcmCall.class);
								call.toString();
								// OrderStatus.getStatus calls equalsIgnoreCase on its argument, so
								// state must be non-null here.
								switch (OrderStatus.getStatus(call.getState())) {
									case STANDBY:
									case PROCESS:
										call.getCallId();
										break;
									default:
										break;
								}
								if (model.saveIat(call.getIat()) && call.getItem() != null) {
									model.selectedCall.setValue(call.getItem());
								}
							}
						} catch (Exception ex) {
							// Any parse or decode failure is logged, and the broadcast has no
							// other effect.
							AppLog.logException(ex);
						}
						break;

					case "net.garterex.b2c.BR_LOGIN":
						viewModel.refreshIat();
						break;

					case "net.garterex.b2c.BR_LOGOUT":
						// The remote-logout flag is cleared before the dialog is shown, so the
						// notice appears once per remote logout. Navigation to splash happens on
						// every logout.
						if (PrefStore.getBoolean("PREF_IS_REMOTE_LOGOUT", false)) {
							PrefStore.putBoolean("PREF_IS_REMOTE_LOGOUT", false);
							showTitledMessage(getString(R.string.app_name), getString(R.string.push_logout_remote));
						}

						navController.navigate(R.id.action_global_splash, new Bundle(), null);
						break;

					case "net.garterex.b2c.BR_REMOVE_DEVICE":
						// Unlike logout, nothing happens unless the device-removed flag is set,
						// and the flag is cleared so the notice appears once.
						if (PrefStore.getBoolean("PREF_IS_DEVICE_REMOVED", false)) {
							PrefStore.putBoolean("PREF_IS_DEVICE_REMOVED", false);
							navController.navigate(R.id.action_global_splash, new Bundle(), null);
							showTitledMessage(getString(R.string.app_name), getString(R.string.push_device_removed));
						}
						break;

					default:
						break;
				}
			}
		}
	};

	/**
	 *-----------------------------------------------------------------------------------
	 * 팝업 메세지 창을 띄우기 위한 메소드
	 *-----------------------------------------------------------------------------------
	 */
	public final void dismissAlertDialog()
	{
		// Nulling the field after dismiss lets later calls and onPause skip a dialog that is
		// already closed.
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	public final void showMessage(CharSequence message)
	{
		// A null or empty message shows nothing and leaves any current dialog open.
		if (TextUtils.isEmpty(message)) {
			return;
		}

		dismissAlertDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Because the dialog is not cancelable, only the OK button closes it.
		builder.setMessage(message).setPositiveButton(R.string.bt_ok, DismissDialogListener.MAIN_ACTIVITY).setCancelable(false);
		alertDialog = builder.show();
	}

	public final void showMessageWithListener(CharSequence message, DialogInterface.OnClickListener okListener)
	{
		if (TextUtils.isEmpty(message)) {
			return;
		}

		dismissAlertDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog closes on the OK press as usual, but alertDialog keeps its reference until
		// the next dismissAlertDialog call.
		builder.setMessage(message).setPositiveButton(R.string.bt_ok, okListener).setCancelable(false);
		alertDialog = builder.show();
	}

	public final void showTitledMessage(CharSequence title, CharSequence message)
	{
		dismissAlertDialog();
		// Unlike the other show methods, this one has no empty-message check. It skips building a
		// dialog while the activity is finishing.
		if (!isFinishing()) {
			this.alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.bt_ok, new FinishOnClickListener(this))
					.setCancelable(false)
					.show();
		}
	}

}
