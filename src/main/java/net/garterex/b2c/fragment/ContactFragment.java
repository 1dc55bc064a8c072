/*
 * Shows support contact details. The email and phone texts are filled from string resources and
 * get click listeners that hold this fragment, with tags 7 and 9. When HfApp.isKorean() is false,
 * three contact rows and their three labels are hidden and the two margin views are made visible.
 * When it is true, the layout's own visibility is kept.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;

import app.ui.listener.BaseFragment;

public class ContactFragment extends BaseFragment {

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space and the layout closes up around
     * them.
     */
    private static final int defaultVisibility = View.GONE;

    public ContactFragment() {
        HfApp.isKorean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView mail = view.findViewById(R.id.tv_contact_email);
        mail.setText(R.string.support_email);

        TextView phone = view.findViewById(R.id.tv_contact_phone);
        phone.setText(R.string.support_phone);

        mail.setOnClickListener(new ClickDispatcher(this, 7));
        phone.setOnClickListener(new ActionClickListener(this, 9));

        boolean isKorean = HfApp.isKorean();
        if (!isKorean) {
            view.findViewById(R.id.tv_contact_time).setVisibility(defaultVisibility);
            view.findViewById(R.id.tv_contact_time_label).setVisibility(defaultVisibility);
            view.findViewById(R.id.tv_contact_kakao).setVisibility(defaultVisibility);
            view.findViewById(R.id.tv_contact_kakao_label).setVisibility(defaultVisibility);
            view.findViewById(R.id.tv_contact_phone).setVisibility(defaultVisibility);
            view.findViewById(R.id.tv_contact_phone_label).setVisibility(defaultVisibility);

            // The margin views are made visible only in this branch; in Korean they keep whatever
            // visibility the layout gives them.
            view.findViewById(R.id.view_margin_en_top).setVisibility(View.VISIBLE);
            view.findViewById(R.id.view_margin_en_bottom).setVisibility(View.VISIBLE);
        }
    }
}
