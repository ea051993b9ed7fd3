/*
 * Listener that runs ZAnalytics$User$8 for the current ZAnalytics user when its button becomes
 * checked and ZAnalytics$User$7 when unchecked, passing Utils.isMainThread() to runTask. The
 * change is ignored while Utils.getContext() is null.
 */
package com.zoho.zanalytics;

import android.widget.CompoundButton;

class ZAnalyticsWidget$3 implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {

                ZAnalytics.User user = ZAnalytics.getUser();
                if(z) {
                    if(Utils.getContext() != null)
                    ZAnalytics.runTask(Utils.isMainThread(), new ZAnalytics$User$8(user));
                }
                else {
                    if(Utils.getContext() != null)
                    ZAnalytics.runTask(Utils.isMainThread(), new ZAnalytics$User$7(user));
                }

        }

}
