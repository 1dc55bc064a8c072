/*
 * Lists time zone strings from a resource array in a vertical RecyclerView. onViewCreated builds
 * the adapter, layout manager and spacing decoration, and wires the next button. onResume then
 * fills the adapter from R.array.timezone_array and observes user info through the view model.
 * Because the view is created before the fragment resumes, timeZoneAdapter exists when onResume
 * uses it.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bell.TimeZoneAdapter;

import decoration.SpacingDecoration;

import java.util.ArrayList;

import net.garterex.b2c.R;

import listeners.CompositeCallback;

import app.ui.listener.BaseFragment;
import app.ui.listener.MultiActionListener;
import app.ui.listener.SwitchClickListener;

public class TimeZoneFragment extends BaseFragment {

  public static final int DEFAULT_INDEX = 0;

  public RecyclerView timeZoneList;

  public TimeZoneAdapter timeZoneAdapter;

  /**
   * Public field that code holding this fragment can set or read. This class never assigns it.
   */
  public String selectedTimeZone;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_timezone, container, false);
  }

  @Override
  public final void onResume() {
    super.onResume();

    // A new list is built on each resume and replaces the adapter's items, so repeated resumes
    // never add duplicate entries.
    String[] items = getResources().getStringArray(R.array.timezone_array);
    int count = items.length;
    ArrayList<String> timeZones = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      timeZones.add(items[i]);
    }

    timeZoneAdapter.items = timeZones;
    // The whole list was replaced, so a full refresh is used instead of item-level notifications.
    timeZoneAdapter.notifyDataSetChanged();
    // Uses the view lifecycle owner, so the observation ends when the view is destroyed.
    viewModel.observeUserInfo(getViewLifecycleOwner(), new CompositeCallback(this, 10));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // MultiActionListener code 7 receives the adapter's item events. This class does not interpret
    // them.
    timeZoneAdapter = new TimeZoneAdapter(new MultiActionListener(this, 7));

    SpacingDecoration spacing = new SpacingDecoration(requireContext(), 0);
    timeZoneList = view.findViewById(R.id.rcv_timezone);
    timeZoneList.setLayoutManager(layoutManager);
    timeZoneList.addItemDecoration(spacing);
    timeZoneList.setAdapter(timeZoneAdapter);
    
    // SwitchClickListener code 0 handles the next button.
    view.findViewById(R.id.bt_next).setOnClickListener(new SwitchClickListener(this, 0));
  }
}
