/*
 * Registers or edits one bell identified by a serial. onActivityCreated checks the "serial"
 * argument and asks the captain API for that bell, handing the result to a BellCallback built on
 * this fragment. onViewCreated wires the inputs and keeps bellNumber in step with the typed table
 * number. saveBell then sends either a create or an update, chosen by isRegistration, with the
 * bell's serial, bellNumber and messageIndex. goToNextStep picks the next screen from
 * PrefManager.isCaptainRegistered().
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavOptions;

import java.util.ArrayList;
import java.util.HashMap;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.Bell;
import net.garterex.b2c.network.response.BellMessage;
import net.garterex.b2c.widget.ExEditText;
import net.garterex.b2c.widget.StepView;

import app.ui.listener.BaseFragment;
import app.ui.listener.BellClickListener;
import app.ui.listener.BellCallback;
import app.ui.listener.BellSaveCallback;
import app.ui.listener.BellUpdateCallback;
import app.ui.listener.BellFragmentArgs;

import network.ApiFactory;

import app.ble.ApiViewModel;
import app.ble.ReportResponseHandler;
import app.ble.ResponseErrorHandler;

import app.bell.ClickHandler;
import app.bell.ClickDispatcher;

import app.session.PrefManager;

public class BellFragment extends BaseFragment {
    public Button deleteButton;
    public Button saveButton;
    public TextView messageText;
    public ViewGroup messageContainer;
    public ExEditText bellNumberInput;
    public ExEditText messageInput;

    public ArrayList<BellMessage> bellMessages;

    /**
     * Bell being edited; saveBell reads its serial, so it must be assigned before a save can run.
     */
    public Bell bell;
    /**
     * True by default, which makes saveBell call createBell; false switches it to updateBell.
     */
    public boolean isRegistration = true;
    /**
     * Holds the validated table number in the range 1 to 255, or -1 while the input is empty, not
     * a number or out of range; saveBell refuses to send while it is -1.
     */
    public int bellNumber = -1;
    /**
     * Sent as the message argument of both createBell and updateBell; as an int field it starts at
     * 0.
     */
    public int messageIndex;
    public String selectedMessage = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments == null) {
            // With no bundle at all the screen fails at once, since it cannot load a bell without
            // a serial.
            throw new IllegalArgumentException("Serial\uc740 \ud544\uc218\uc785\ub2c8\ub2e4.");
        }
        HashMap map = new HashMap();
        // The bundle gets BellFragmentArgs' class loader before any key is read, because a Bundle
        // needs a loader to unmarshal custom parcelable values.
        arguments.setClassLoader(BellFragmentArgs.class.getClassLoader());
        if (!arguments.containsKey("serial")) {
            throw new IllegalArgumentException("Required argument \"serial\" is missing and does not have an android:defaultValue");
        }
        String serial = arguments.getString("serial");
        if (serial == null) {
            throw new IllegalArgumentException("Argument \"serial\" is marked as non-null but was passed a null value.");
        }
        map.put("serial", serial);
        String argSerial = (String) map.get("serial");
        // The earlier check only rejects null; TextUtils.isEmpty also rejects an empty string
        // before any request is sent.
        if (TextUtils.isEmpty(argSerial)) {
            throw new IllegalArgumentException("Serial\uc740 \ud544\uc218\uc785\ub2c8\ub2e4.");
        }
        // The request, a ReportResponseHandler wrapping this callback and a ResponseErrorHandler
        // are handed to viewModel.requestApi together; each request in this class passes its own
        // pair of handler integers.
        BellCallback callback = new BellCallback(this);
        viewModel.requestApi(ApiFactory.createCaptainApi().getBell(argSerial), new ReportResponseHandler(viewModel, callback, 5),
                new ResponseErrorHandler(viewModel, 1));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateStep(StepView.Step.BELL, false);

        bellNumberInput = view.findViewById(R.id.et_bell_table);
        bellNumberInput.setTextInputLayout(view.findViewById(R.id.til_bell_table));
        // Only afterTextChanged does work; it re-reads the whole text on every edit, so bellNumber
        // always matches what the field currently shows.
        bellNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int number;
                try {
                    // Empty text, letters, or digits past int range such as 99999999999 throw
                    // NumberFormatException, which shows the range error and resets bellNumber.
                    number = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    bellNumberInput.setError(getString(R.string.error_bell_number_range));
                    bellNumberInput.requestFocus();
                    bellNumber = -1;
                    return;
                }

                // Example: "0" and "256" fail this check and reset bellNumber to -1, while "255"
                // clears the error and stores 255.
                if (number < 1 || number > 255) {
                    bellNumberInput.setError(R.string.error_bell_number_range);
                    bellNumberInput.requestFocus();
                    bellNumber = -1;
                } else {
                    bellNumberInput.setError(null);
                    bellNumber = number;
                }
            }
        });
        messageInput = view.findViewById(R.id.et_bell_message);
        messageInput.setTextInputLayout(view.findViewById(R.id.til_bell_message));
        saveButton = view.findViewById(R.id.bt_save);
        saveButton.setOnClickListener(new BellClickListener(this, 0));
        saveButton.setEnabled(false); // until BellMessageCallback has the bell and its messages
        deleteButton = view.findViewById(R.id.bt_delete);
        deleteButton.setOnClickListener(new ClickHandler(this, 4));

        messageContainer = view.findViewById(R.id.vg_message);
        messageText = view.findViewById(R.id.tv_message);

        TextView label = view.findViewById(R.id.tv_bell_message_label);
        // Both branches set up the same views: when isCaptainRegistered() is true, the message is
        // typed into messageInput, delete is hidden and the save button reads Next; otherwise
        // messageContainer shows the message and takes clicks, messageInput is hidden and the edit
        // button gets its own listener.
        if (PrefManager.isCaptainRegistered()) { // 온보딩
            label.setText(R.string.bell_hint_message_starter);
            deleteButton.setVisibility(View.GONE);
            saveButton.setText(R.string.bt_next);
            messageContainer.setVisibility(View.GONE);
            messageInput.getTextInputLayout().setVisibility(View.VISIBLE);
        } else { // 설정
            label.setText(R.string.bell_hint_message_setting);
            saveButton.setText(R.string.bt_save);
            messageContainer.setVisibility(View.VISIBLE);
            messageContainer.setOnClickListener(new ClickDispatcher(this, 3));
            messageInput.getTextInputLayout().setVisibility(View.GONE);
            view.findViewById(R.id.bt_message_edit).setOnClickListener(new BellClickListener(this, 1));
        }
    }

    public final void saveBell() {
        // -1 covers both an untouched field and any invalid text, so a toast is shown instead of a
        // request.
        if (bellNumber == -1) {
            showToast(R.string.error_bell_number_range);
            return;
        }

        // Both branches send bell's serial, bellNumber and messageIndex and differ only in the API
        // call, the callback type and the handler integers.
        if (isRegistration) {
            String serial = bell.getSerial();
            ApiViewModel model = viewModel;
            BellSaveCallback callback = new BellSaveCallback(this);
            // An empty serial throws instead of reaching the server; a null bell would already
            // fail on getSerial above.
            if (TextUtils.isEmpty(serial)) {
                throw new IllegalArgumentException("\ubca8\uc758 \uc2dc\ub9ac\uc5bc\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
            model.requestApi(ApiFactory.createCaptainApi().createBell(serial, bellNumber, messageIndex),
                    new ReportResponseHandler(model, callback, 2), new ResponseErrorHandler(model, 4));
        } else {
            String serial = bell.getSerial();
            ApiViewModel model = viewModel;
            BellUpdateCallback callback = new BellUpdateCallback(this);
            if (TextUtils.isEmpty(serial)) {
                throw new IllegalArgumentException("\ubca8\uc758 \uc2dc\ub9ac\uc5bc\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
            model.requestApi(ApiFactory.createCaptainApi().updateBell(serial, bellNumber, messageIndex),
                    new ReportResponseHandler(model, callback, 3), new ResponseErrorHandler(model, 8));
        }
    }

    /**
     * When isCaptainRegistered() is true, opens completeWizardFragment and pops bellFragment
     * itself (inclusive) off the back stack, so Back from there does not land here; otherwise it
     * just navigates up.
     */
    public static void goToNextStep(BellFragment fragment) {
        if (PrefManager.isCaptainRegistered()) {
            // The animations pair up: going forward slides the new screen in from the right and
            // the old one out to the left, and popping reverses that direction.
            NavOptions options = new NavOptions.Builder()
                .setPopUpTo(R.id.bellFragment, true)
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left2)
                .setPopEnterAnim(R.anim.slide_in_left2)
                .setPopExitAnim(R.anim.slide_out_right)
                .build();
            fragment.navController.navigate(R.id.completeWizardFragment, null, options);
        } else {
            fragment.navigateUp();
        }
    }

    /**
     * Builds the bundle that onActivityCreated reads. A null serial throws here. An empty serial
     * passes here but is rejected when onActivityCreated reads it.
     */
    public static Bundle createArguments(@NonNull String serial) {
        HashMap args = new HashMap();
        if (serial == null) {
            throw new IllegalArgumentException("Argument \"serial\" is marked as non-null but was passed a null value.");
        } else {
            args.put("serial", serial);
            HashMap arguments = new HashMap();
            arguments.putAll(args);
            Bundle result = new Bundle();
            if (arguments.containsKey("serial")) {
                // Only the "serial" key is copied into the bundle, matching the key
                // onActivityCreated checks and then reads.
                result.putString("serial", (String)arguments.get("serial"));
            }

            return result;
        }
    }
}
