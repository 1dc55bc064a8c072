/*
 * Second step of a password reset. It requires a non-empty token from its arguments and sets up
 * the new-password and confirmation inputs. Missing arguments, a missing key, a null value and an
 * empty token each throw IllegalArgumentException from onViewCreated, so the view is never wired
 * without a token. The next button gets a ClickHandler holding this fragment with tag 13. The
 * input fields and the token are public, so they stay reachable for code holding the fragment.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.FindPasswordInputArgs;

public class FindPasswordInputFragment extends BaseFragment {

    public ExEditText passwordInput;
    public ExEditText confirmPasswordInput;

    /**
     * Set only from the "token" argument in onViewCreated, and non-empty once that method returns
     * normally.
     */
    public String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_password_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args =  getArguments();
        if (args != null) {
            Map<String, String> hashMap = new HashMap();
            args.setClassLoader(FindPasswordInputArgs.class.getClassLoader());

            if (args.containsKey("token")) {
                String tokenArg = args.getString("token");
                if (tokenArg == null) {
                    throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
                } else {
                    hashMap.put("token", tokenArg);
                }
            } else {
                throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
            }

            token = hashMap.get("token");
        } else {
            // Unlike FindIdResultFragment, missing arguments here end in an exception rather than
            // a message dialog.
            throw new IllegalArgumentException("Token is empty");
        }

        // A null token already threw above, so this only rejects an empty one. For example, a
        // bundle holding token "" passes containsKey and the null check, then fails here.
        if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
        }

        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler(this, 13));

        passwordInput = view.findViewById(R.id.et_password_0);
        passwordInput.setTextInputLayout(view.findViewById(R.id.til_password_0));

        confirmPasswordInput = view.findViewById(R.id.et_password_1);
        confirmPasswordInput.setTextInputLayout(view.findViewById(R.id.til_password_1));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
