/*
 * Callback that AppUpdateAlertFragment registers on impressionHelper.d() for a forced update when
 * its impressionCriteria is null; it then calls impressionHelper.e with the same 1 and 601
 * arguments the fragment uses when impressionCriteria is present.
 */
package com.zoho.zanalytics.inappupdates;

import h5.a_2;
import h5.r_2;

import y4.b_2;

// Starts the update flow once the update info request completes
class AppUpdateAlertFragment$4 implements a_2<y4.a_2> {
    public final AppUpdateAlertFragment fragment;
    public final b_2 impressionHelper;

    @Override
    public void a(r_2 result) {
        AppUpdateAlertEvents eventName = AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT;
        try {
            // When result.g() is true, result.f() is passed to impressionHelper.e and an
            // "impression" stat is sent; otherwise, or if anything throws,
            // CRITERIA_FOR_IMPRESSION_FAILED_EVENT is broadcast.
            if (result.g()) {
                this.impressionHelper.e((y4.a_2) result.f(), 1, this.fragment.l0(), 601);
                Executors.sendUpdateStat(this.fragment.alertData.updateId, "impression");
                return;
            }
            AppUpdateAlertFragment appUpdateAlertFragment = this.fragment;
            AppUpdateAlertFragment.sendEventBroadcast(appUpdateAlertFragment, eventName);
        } catch (Exception e) {
            AppUpdateAlertFragment.sendEventBroadcast(this.fragment, eventName);
        }
    }

    public AppUpdateAlertFragment$4(AppUpdateAlertFragment appUpdateAlertFragment, b_2 impressionHelper) {
        this.fragment = appUpdateAlertFragment;
        this.impressionHelper = impressionHelper;
    }
}
