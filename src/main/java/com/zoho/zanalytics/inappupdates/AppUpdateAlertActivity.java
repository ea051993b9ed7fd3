/*
 * Hosts an AppUpdateAlert and forwards its lifecycle to it: the alert is built in onCreate from
 * the saved state, then receives activity results, resume, state saving and destruction. Every
 * forwarding call dereferences appUpdateAlert, so they rely on onCreate having run first.
 */
package com.zoho.zanalytics.inappupdates;

import android.content.Intent;
import android.os.Bundle;

import f.h_2;

public class AppUpdateAlertActivity extends h_2 {

    public AppUpdateAlert appUpdateAlert = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The alert sees the request and result codes before the superclass handles them; the
        // Intent data is not passed on.
        appUpdateAlert.onActivityResult(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appUpdateAlert = new AppUpdateAlert(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The alert is torn down only after the superclass has finished its own destruction.
        appUpdateAlert.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        appUpdateAlert.resumeForcedUpdate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        appUpdateAlert.onSaveInstanceState(outState);
    }
}
