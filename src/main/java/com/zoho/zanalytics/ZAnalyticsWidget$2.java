/*
 * Listener whose handler throws null on every checked-state change, which Java raises as a
 * NullPointerException.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

class ZAnalyticsWidget$2 implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

            throw null;

        }

}
