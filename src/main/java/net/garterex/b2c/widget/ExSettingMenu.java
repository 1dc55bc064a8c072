/*
 * A settings row built from an inflated layout: a title, a value and an indicator icon inside an
 * inner clickable root. In the constructor, XML attributes set the enabled state, icon, title and
 * value. After that, the setters change the child views directly, and click listeners go to the
 * inner root rather than to this layout.
 */
package net.garterex.b2c.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.garterex.b2c.R;

public class ExSettingMenu extends LinearLayout {

    public TextView titleView;
    public TextView valueView;
    public ImageView indicatorView;
    public ViewGroup clickableRoot;

    public ExSettingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without attaching, so the returned view is the layout's own root; the child
        // lookups run on it and it is added explicitly below.
        View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_setting_menu, this, false);
        clickableRoot = contentView.findViewById(R.id.vg_menu_root);
        titleView = contentView.findViewById(R.id.tv_menu_title);
        valueView = contentView.findViewById(R.id.tv_menu_value);
        indicatorView = contentView.findViewById(R.id.iv_indicator);
        addView(contentView);

        // Indices follow R.styleable.ExSettingMenu. Enabled defaults to true, and -1 keeps the
        // layout's own indicator.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExSettingMenu);
        setEnable(attributes.getBoolean(R.styleable.ExSettingMenu_enable, true));
        setIndicator(attributes.getResourceId(R.styleable.ExSettingMenu_indicator, -1));
        setTitle(attributes.getString(R.styleable.ExSettingMenu_title));
        setValue(attributes.getString(R.styleable.ExSettingMenu_value));
        attributes.recycle();
    }

    public void setEnable(boolean isEnable) {
        clickableRoot.setClickable(isEnable);
        if (isEnable) {
            indicatorView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the title and value do
            // not shift when the row is disabled.
            indicatorView.setVisibility(INVISIBLE);
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setIndicator(int iconResId) {
        if (iconResId != -1) {
            indicatorView.setImageResource(iconResId);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        clickableRoot.setOnClickListener(l);
    }

    public void setTitle(String s) {
        titleView.setText(s);
    }

    public void setValue(String s) {
        valueView.setText(s);
    }
}
