/*
 * Shows the scanner registration guide. The fragment inflates the guide layout, applies styled
 * text to the second guide paragraph, and passes clicks on the next button to a ClickHandler bound
 * to this fragment.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garterex.b2c.R;

import app.bell.ClickHandler;
import app.ui.listener.BaseFragment;

import util.TextHelper;

public class ScannerGuideFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler
                (this, 28));

        TextView guideText = view.findViewById(R.id.tv_register_guide_text2);
        // TextHelper styles the scanner_add_text resource into guideText using the fragment's
        // context, which exists here because the fragment is attached once its view is created.
        TextHelper.setStyledText(getContext(),guideText, R.string.scanner_add_text);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner_guide, container, false);
    }
}
