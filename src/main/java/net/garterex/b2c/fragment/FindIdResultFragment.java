/*
 * Shows the captain id found by the find-id flow. onViewCreated reads the required captainId
 * argument and throws when the key is missing or its value is null. It shows a failure dialog when
 * there are no arguments or the id is empty. The next button uses app.bell.ClickDispatcher, while
 * showMessage uses the imported listeners.ClickDispatcher; these are two different classes with
 * the same simple name.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.garterex.b2c.R;


import listeners.ClickDispatcher;

import app.ui.listener.BaseFragment;
import app.ui.listener.FindIdResultArgs;

public class FindIdResultFragment extends BaseFragment {

    public String captainId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_id_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args =  getArguments();
        if (args != null) {
            // The argument is put into this map and read back out, so captainId ends up holding
            // the same string that was passed in.
            Map<String, String> hashMap = new HashMap();
            args.setClassLoader(FindIdResultArgs.class.getClassLoader());

            // A missing key and a present key with a null value both throw, so the lines below do
            // not run on those paths. An empty string passes here and is caught by the isEmpty
            // check below.
            if (args.containsKey("captainId")) {
                String idArg = args.getString("captainId");
                if (idArg == null) {
                    throw new IllegalArgumentException("Argument \"captainId\" is marked as non-null but was passed a null value.");
                } else {
                    hashMap.put("captainId", idArg);
                }
            } else {
                throw new IllegalArgumentException("Required argument \"captainId\" is missing and does not have an android:defaultValue");
            }

            captainId = hashMap.get("captainId");
        } else {
            showMessage(getString(R.string.error_find_id_fail));
        }

        // This catches an empty id and also the no-arguments branch, where captainId still holds
        // its default null.
        if (TextUtils.isEmpty(captainId)) {
            showMessage(getString(R.string.error_find_id_fail));
        }

        view.findViewById(R.id.bt_next).setOnClickListener(new app.bell.ClickDispatcher(this, 9));

        TextView resultText = view.findViewById(R.id.tv_find_id_result);
        resultText.setText(captainId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Every message from this fragment goes through a dialog with ClickDispatcher tag 2.
     */
    @Override
    public void showMessage(CharSequence message) {
        showMessageDialog(message, new ClickDispatcher(this, 2));
    }
}
