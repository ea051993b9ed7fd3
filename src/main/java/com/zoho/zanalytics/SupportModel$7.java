/*
 * Click handler that asks the model to focus the activity's root view and show the soft keyboard.
 */
package com.zoho.zanalytics;

import android.view.View;

class SupportModel$7 implements View.OnClickListener {
    public final SupportModel model;

    public SupportModel$7(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        this.model.showKeyboard(this.model.activity.binding.getRoot());
    }
}
