/*
 * Shows the find-id guide. The next button gets a listener that holds this fragment with tag 10.
 * The second guide paragraph is filled through TextHelper from the find_id_text2 string resource.
 * onActivityCreated only calls the base class.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.garterex.b2c.R;

import app.bell.ActionClickListener;

import util.TextHelper;

import app.ui.listener.BaseFragment;

public class FindIdGuideFragment extends BaseFragment {

    public static final int defaultTextId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_id_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button is kept only in a local variable; this class does not touch it again after
        // setting the listener.
        Button nextButton = view.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new ActionClickListener(this, 10));

        TextView secondText = view.findViewById(R.id.tv_find_id_text2);
        // The second paragraph is set in code through TextHelper with getContext(), not taken straight
        // from the layout.
        TextHelper.setStyledText(getContext(), secondText, R.string.find_id_text2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
