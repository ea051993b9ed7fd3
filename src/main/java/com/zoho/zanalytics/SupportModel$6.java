/*
 * Copies a checkbox's state into the model's isDynInfoChecked flag, boxed as a Boolean, on each
 * change.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

class SupportModel$6 implements CompoundButton.OnCheckedChangeListener {
    public final SupportModel model;

    public SupportModel$6(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.model.isDynInfoChecked = Boolean.valueOf(checked);
    }
}
