/*
 * Reads a raw text resource of open-source licence notices and shows it, trimmed, in a TextView
 * when the view is created.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.garterex.b2c.R;

import app.ui.listener.BaseFragment;

public class OpenSourceFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_opensource, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView licenceView = view.findViewById(R.id.tv_licence);

        String licence = null;
        try {
            InputStream fis = getContext().getResources().openRawResource(R.raw.open_source);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Copies the stream one byte at a time until read returns -1, and decodes the whole
            // buffer once at the end, so multi-byte UTF-8 characters are never split.
            int i = fis.read();
            while(i != -1)
            {
                baos.write(i);
                i = fis.read();
            }
            licence = new String(baos.toByteArray(), StandardCharsets.UTF_8);
            fis.close();
            licence = licence.trim();

        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the text stays null, which a TextView shows as empty.
            licence = null;
        }
        licenceView.setText(licence);

    }
}
