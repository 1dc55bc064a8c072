/*
 * Edits an existing profile's name, reading the profile id and current name from the fragment
 * arguments, which are required. The name field starts with the current name. A text watcher keeps
 * the edit button enabled only while the field is non-empty and differs from that name. Edit and
 * delete clicks go to listener objects bound to this fragment with kinds 14 and 18.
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

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.ProfileEditFragmentArgs;

public class ProfileEditFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public String currentId;
    public String profileId;
    public String originalName;
    public ExEditText nameInput;
    public Button editButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_edit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are checked before any view work, so a missing bundle fails at once with
        // an exception instead of leaving the fields null.
        if (getArguments() == null) {
            throw new IllegalArgumentException("ProfileEditFragment:Args 설정이 필요합니다.");
        }

        // currentId holds the id from the arguments, not a display name. originalName holds the
        // name.
        currentId = ProfileEditFragmentArgs.fromBundle(getArguments()).getCurrentId();
        profileId = currentId;
        originalName = ProfileEditFragmentArgs.fromBundle(getArguments()).getCurrentName();
        editButton = view.findViewById(R.id.bt_edit);
        editButton.setOnClickListener(new ActionClickListener(this, 14));
        view.findViewById(R.id.bt_delete).setOnClickListener(new ClickHandler(this, 18));

        nameInput = view.findViewById(R.id.et_profile);

        TextInputLayout tilView = view.findViewById(R.id.til_profile);
        nameInput.setTextInputLayout(tilView);

        // The text is set before the watcher is added, so this initial value does not run
        // afterTextChanged; the button keeps the enabled state the layout gives it until the user
        // types.
        nameInput.setText(originalName);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with originalName "Home": clearing the field disables the button, typing
                // "Home2" enables it, and deleting back to "Home" disables it again.
                // TextUtils.equals compares content, so a CharSequence and a String with the same
                // characters count as equal.
                if (TextUtils.isEmpty(s)) {
                    editButton.setEnabled(false);
                } else {
                    boolean enable = !TextUtils.equals(s, originalName);
                    editButton.setEnabled(enable);
                }
            }
        });
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Relies on onViewCreated having set nameInput.
        hideKeyboard(nameInput);
        super.onDestroy();
    }
}
