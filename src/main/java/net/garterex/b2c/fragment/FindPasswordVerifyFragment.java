/*
 * Email verification step of a password reset. onViewCreated wires the next, request and verify
 * buttons, the email and code inputs and the verify container. The next and request buttons, the
 * inputs and the container are stored in fields, while the verify button is only local.
 * onActivityCreated attaches an ItemCallback tagged 3 to verifyResultLiveData, so a value posted
 * there by code holding this fragment reaches that callback.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.MutableLiveData;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import callback.ItemCallback;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;

public class FindPasswordVerifyFragment extends BaseFragment {

    public ExEditText emailInput;
    public ExEditText emailVerifyInput;
    public Button nextButton;
    public Button requestButton;
    public ViewGroup verifyContainer;

    /**
     * Starts false. LiveData hands its current value to a new observer once that observer is
     * active, so the observer added in onActivityCreated first sees false.
     */
    public MutableLiveData<Boolean> verifyResultLiveData = new MutableLiveData<>(false);
    public String resetToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_password_verify, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nextButton = view.findViewById(R.id.bt_next);
        // The three buttons use three listener classes, with tags 12, 14 and 10, and each listener
        // holds this fragment.
        nextButton.setOnClickListener(new ActionClickListener(this, 12));

        emailInput = view.findViewById(R.id.et_email);
        emailInput.setTextInputLayout(view.findViewById(R.id.til_email));

        emailVerifyInput = view.findViewById(R.id.et_email_verify);
        emailVerifyInput.setTextInputLayout(view.findViewById(R.id.til_email_verify));

        // Kept in a field, unlike the verify button, so it stays reachable after onViewCreated
        // returns.
        verifyContainer = view.findViewById(R.id.vg_email_verify);

        requestButton = view.findViewById(R.id.bt_email_request);
        requestButton.setOnClickListener(new ClickHandler(this, 14));

        Button verifyButton = view.findViewById(R.id.bt_email_verify);
        verifyButton.setOnClickListener(new ClickDispatcher(this, 10));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered in onActivityCreated rather than onViewCreated, with whatever owner getViewLifecycleOwner() returns at that time.
        verifyResultLiveData.observe(getViewLifecycleOwner(), new ItemCallback(this, 3));
    }
}
