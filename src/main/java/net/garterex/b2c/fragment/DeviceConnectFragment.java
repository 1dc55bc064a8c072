package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

import app.bell.ClickDispatcher;
import app.bell.ClickHandler;

import app.ble.ApiViewModel;

import app.ui.listener.BaseFragment;

/**
 * Screen with connect and disconnect buttons that also obtains the ApiViewModel in onActivityCreated.
 */
public class DeviceConnectFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_connect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_connect).setOnClickListener(new ClickHandler(this, 11));

        view.findViewById(R.id.bt_disconnect).setOnClickListener(new ClickDispatcher(this, 8));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        HfApp application = HfApp.instance;
        // Shared application-scoped factory, created on first use. The factory is static, so the
        // application passed on first use is the one every later caller gets.
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        // ViewModelProvider returns the instance already stored for this owner, so repeated
        // onActivityCreated calls reuse one ApiViewModel.
        ApiViewModel apiModel = new ViewModelProvider(activity, factory).get(ApiViewModel.class);
    }
}
