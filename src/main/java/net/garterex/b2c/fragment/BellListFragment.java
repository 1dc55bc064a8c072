/*
 * Lists bells in a vertical RecyclerView with dividers, filled by viewModel.loadBellList through a
 * BellListLoadCallback on this fragment. Item taps come back to the fragment through the adapter's
 * ItemCallback. The QR button has its own ClickHandler, and Back is turned into an exit
 * confirmation.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;

import app.bell.BellListAdapter;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.BellListLoadCallback;

import decoration.DividerDecoration;

import callback.ItemCallback;

public class BellListFragment extends BaseFragment {
    public BellListAdapter bellAdapter;
    public RecyclerView bellRecycler;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_list, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the fragment lifecycle this runs after onViewCreated, so bellAdapter and bellRecycler
        // already exist when the load callback is created.
        viewModel.loadBellList(new BellListLoadCallback(this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The callback is enabled from the start, so once added it takes back presses and calls
        // confirmExit in place of the default back navigation.
        addBackCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmExit();
            }
        });
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_bell_qr).setOnClickListener(new ClickHandler(this, 5));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        // Item taps are routed back to this fragment through ItemCallback.
        bellAdapter = new BellListAdapter(new ItemCallback(this, 1));

        // The divider decoration is added before the layout manager and adapter, so it is in place
        // before the first item is laid out.
        DividerDecoration dividerDecoration = new DividerDecoration(requireContext(), 0);
        bellRecycler = view.findViewById(R.id.rcv_bell);
        bellRecycler.addItemDecoration(dividerDecoration);
        bellRecycler.setLayoutManager(manager);
        bellRecycler.setAdapter(bellAdapter);
    }
}
