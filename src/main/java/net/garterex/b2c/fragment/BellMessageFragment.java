/*
 * Lists bell messages in a vertical RecyclerView whose adapter reports taps through a
 * CompositeCallback holding this fragment. The adapter and recycler are built in onViewCreated,
 * and only then does onActivityCreated start the message load.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;

import app.bell.BellMessageAdapter;

import listeners.CompositeCallback;

import app.ui.listener.BaseFragment;
import app.ui.listener.BellMessageListCallback;

public class BellMessageFragment extends BaseFragment {
    public RecyclerView messageRecycler;
    public BellMessageAdapter messageAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_message, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because this runs after onViewCreated, messageAdapter already exists when the
        // BellMessageListCallback built on this fragment is created.
        viewModel.loadBellMessages(new BellMessageListCallback(this));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        // CompositeCallback is paired here with this fragment and 3; the same class also takes the
        // next button with 4 and a settings screen with 5.
        messageAdapter = new BellMessageAdapter(new CompositeCallback(this, 3));

        messageRecycler = view.findViewById(R.id.rcv_bell_message);
        messageRecycler.setLayoutManager(manager);
        messageRecycler.setAdapter(messageAdapter);
    }
}
