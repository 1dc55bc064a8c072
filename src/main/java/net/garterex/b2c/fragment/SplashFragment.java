/*
 * Runs the first screen: it checks runtime permissions chosen by SDK level, requests any that are
 * missing, and calls navigateNext when all are granted. If any is denied, it shows an error toast
 * and calls exitApp. navigateNext chooses where to go from stored preferences: a registered
 * captain resumes at a saved starter step, and otherwise a stored staff token opens the main
 * graph. The login and register buttons are wired before the check, and back presses go to a
 * BackPressCallback added at attach time.
 */
package net.garterex.b2c.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import androidx.core.content.ContextCompat;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.StepView;

import app.session.PrefManager;

import app.ui.listener.BackPressCallback;
import app.ui.listener.BaseFragment;

import util.PrefStore;

public class SplashFragment extends BaseFragment {

  /**
   * Request code checked in onRequestPermissionsResult, so results for any other request code are
   * ignored.
   */
  private static final int PERMISSION_CHECK = 2000;

  /**
   * Used on API 33 and above, where POST_NOTIFICATIONS and NEARBY_WIFI_DEVICES are runtime
   * permissions.
   */
  public static final String[] permissions = new String[] {
    Manifest.permission.CAMERA,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.POST_NOTIFICATIONS,
    Manifest.permission.NEARBY_WIFI_DEVICES,
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.BLUETOOTH_CONNECT,
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_ADMIN,
  };

  /**
   * Below API 33 only these three are checked and requested.
   */
  public static final String[] legacyPermissions = new String[] {
    Manifest.permission.CAMERA,
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.READ_PHONE_STATE,
  };

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_splash, container, false);
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    addBackCallback(new BackPressCallback(this));
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    if (requestCode == PERMISSION_CHECK) {
      // An empty result array, which Android can deliver when a request is interrupted, is handled
      // like a denial.
      if (grantResults.length > 0) {
        for (int grantResult : grantResults) {
          // The first denied entry ends the method. For example, with results [GRANTED, DENIED,
          // GRANTED] the toast and exit happen at the second entry, and navigateNext is never
          // called.
          if (grantResult != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(requireContext(), R.string.error_permission, Toast.LENGTH_LONG).show();
            exitApp();
            return;
          }
        }
        
        navigateNext();
      } else {
        Toast.makeText(requireContext(), R.string.error_permission, Toast.LENGTH_LONG).show();
        exitApp();
      }
    }
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.bt_login).setOnClickListener(new ClickDispatcher(this, 23));
    view.findViewById(R.id.bt_register).setOnClickListener(new ActionClickListener(this, 26));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      boolean granted = true;
      for (String p : permissions) {
        // &= keeps checking every entry but leaves granted false once any check fails. With all
        // granted, no dialog is shown and navigation happens at once.
        granted &= ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED;
      }

      if (granted) {
        navigateNext();
      } else {
        // Requests the whole array, not only the missing entries. The answer returns to
        // onRequestPermissionsResult with PERMISSION_CHECK.
        requestPermissions(permissions, PERMISSION_CHECK);
      }
    } else {
      boolean granted = true;
      for (String p : legacyPermissions) {
        granted &= ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED;
      }

      if (granted) {
        navigateNext();
      } else {
        requestPermissions(legacyPermissions, PERMISSION_CHECK);
      }
    }
  }

  public final void navigateNext() {
    if (PrefManager.isCaptainRegistered()) {
      // Defaults to 1 when nothing is stored. The value is compared with each Step's position
      // field, not with its ordinal.
      int savedStep = PrefStore.getInt("PREF_CURRENT_STATER_STEP", 1);
      // START remains the choice when no Step has a matching position.
      StepView.Step startStep = StepView.Step.START;
      for (StepView.Step step : StepView.Step.values()) {
        if (step.position == savedStep) {
          startStep = step;
          break;
        }
      }

      // ordinal position of the saved starter step
      switch (startStep.ordinal()) {
        case 2: {
          navigateTo(R.id.registerProfileFragment, null);
          break;
        }
        
        case 3:
        case 4:
        case 5: {
          navigateTo(R.id.startWizardFragment, null);
          break;
        }
        
        case 6: {
          navigateTo(R.id.bellQrHelpFragment, null);
          break;
        }
      }
    } else if (PrefManager.hasStaffToken()) {
      // Throws NullPointerException here if navController is still null (set in onViewCreated).
      Objects.requireNonNull(navController);
      navController.navigate(R.id.action_global_main, new Bundle(), null);
    }
  }
}
