/*
 * Copies a checkbox's state into the model's isLogFileChecked flag, boxed as a Boolean, on each
 * change.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

class SupportModel$5 implements CompoundButton.OnCheckedChangeListener {
    public final SupportModel model;

    public SupportModel$5(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.model.isLogFileChecked = Boolean.valueOf(checked);
    }
}
