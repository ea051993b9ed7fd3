/*
 * Listener that enables ZAnalytics crash reporting when its button becomes checked and disables it
 * when unchecked.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

class ZAnalyticsWidget$1 implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

            if(z)
                ZAnalytics.enableCrashReport();
            else
                ZAnalytics.disableCrashReport();

          }

}
