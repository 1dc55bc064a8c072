package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.o_2;
import androidx.lifecycle.ViewModelProvider;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

import common.ClickDispatcher;
import app.bell.ClickHandler;

import app.ble.ApiViewModel;

import app.ui.listener.BaseFragment;

/**
 * Screen with connect and disconnect buttons that also obtains the ApiViewModel in B.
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
    public void Q() {
        I = true;
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void B() {
        I = true;
        o_2 activity = g();
        HfApp application = HfApp.instance;
        // Shared application-scoped factory, created on first use
        if (ViewModelProvider.AndroidViewModelFactory.b == null) {
            // The factory is static, so the application passed on first use is the one every later
            // caller gets.
            ViewModelProvider.AndroidViewModelFactory.b = new ViewModelProvider.AndroidViewModelFactory(application);
        }
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.b;
        // ViewModelProvider returns the instance already stored for this owner, so repeated B
        // calls reuse one ApiViewModel.
        ApiViewModel apiModel = new ViewModelProvider(activity, factory).get(ApiViewModel.class);
    }
}
