/*
 * Wraps a row view with a text label and a switch: the constructor finds both child views once,
 * and the setters and getter then read or write them, so the layout must contain both ids.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.viewholder;

import app.config.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.Generator;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.ViewHolder;

public class SwitchPref extends ViewHolder {
    public static final Generator<SwitchPref> GENERATOR = new Generator.RFL<>(SwitchPref.class, R.layout.layout_switch_pref);
    private TextView name;
    private SwitchCompat switchView;

    protected SwitchPref(View itemView) {
        super(itemView);
        name = (TextView) findViewById(R.id.vh_name);
        switchView = (SwitchCompat) findViewById(R.id.vh_sw);
    }

    public void setName(CharSequence title) {
        name.setText(title);
    }

    public void setSwitch(boolean status) {
        switchView.setChecked(status);
    }

    /**
     * Returns the live checked state, which includes user taps, not only values set through
     * setSwitch.
     */
    public boolean getSwitch() {
        return switchView.isChecked();
    }
}
