/*
 * Shows a version label in a single TextView. The text is a fixed literal set in onViewCreated,
 * not read from package metadata, so it changes only when this code changes.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garterex.b2c.R;

import app.ui.listener.BaseFragment;

public class VersionFragment extends BaseFragment {

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_version, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    TextView versionText = view.findViewById(R.id.tv_version);
    // The shown version is hard-coded, so changing the label means editing this string.
    versionText.setText("Ver 1.1.1");
  }
}
