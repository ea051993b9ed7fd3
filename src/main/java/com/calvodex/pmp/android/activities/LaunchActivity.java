package com.calvodex.pmp.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.calvodex.pmp.android.util.PMPDelegate;
import com.calvodex.pmp.android.util.PMPUtility;

/**
 * Entry activity of the application. If the product tour has not been shown yet it
 * redirects to {@link com.calvodex.pmp.android.activities.ProductTourActivity},
 * else it navigates to {@link com.calvodex.pmp.android.activities.Login}
 */
public class LaunchActivity extends AppCompatActivity {
    PMPUtility pmpUtility = PMPUtility.INSTANCE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, ahead of any view setup.
        pmpUtility.setActivitySecure(this);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * stores the application version if none is stored yet, then opens the product tour
     * or the login screen
     * @see com.calvodex.pmp.android.util.PMPUtility#isProductTourShown()
     */
    private void init() {
        String versionName = PMPDelegate.dINSTANCE.getVersionName();
        // A version is stored only when none exists, and an existing value is never replaced here.
        if (TextUtils.isEmpty(versionName)) {
            PMPDelegate.dINSTANCE.setVersionName(pmpUtility.getVersion());
        }
        if(!pmpUtility.isProductTourShown()) {
            goToProductTour();
        } else {
            goToLogin();
        }
    }

    /**
     * move to next screen which is {@link com.calvodex.pmp.android.activities.Login}
     */
    private void goToLogin() {
        Intent in = new Intent(LaunchActivity.this, Login.class);
        startActivity(in);
        // Finishing removes this screen, so back from the next screen does not return here.
        finish();
    }

    /**
     * move to next screen which is {@link com.calvodex.pmp.android.activities.ProductTourActivity}
     */
    private void goToProductTour() {
        Intent in = new Intent(LaunchActivity.this, ProductTourActivity.class);
        startActivity(in);
        finish();
        // The tour is marked as shown as soon as it opens, whether or not it is completed, so
        // later launches go to login.
        pmpUtility.setProductTourStatus(true);
    }
}
