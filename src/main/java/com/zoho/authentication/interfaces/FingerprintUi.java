package com.zoho.authentication.interfaces;

import android.os.Bundle;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.authentication.fragments.FingerprintUiHelper;

/**
 * FingerprintUi represents the different view which needs to be displayed
 */
public interface FingerprintUi extends AuthenticationUi{
    /**
     * Helper method to create fingerprint ui helper,
     * if fingerprintUiHelper cannot be created with default values in the builder.
     * @param fingerprintUiHelperBuilder
     * @return fingerprintUiHelperBuilder
     */
    FingerprintUiHelper.Builder getFingerprintUiHelperBuilder(FingerprintUiHelper.Builder fingerprintUiHelperBuilder);

    /**
     * Tells whether samsung spass ui needs to be shown or not
     * @return true if the spass system ui should be shown
     */
    boolean isShowSpassSystemUi();

    /**
     * Call back method for onCreate Method
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    View onCreateCustomView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     *Method to set the fingerprintManager and cryptoObject
     * @param fingerprintManagerCompat - FingerprintManagerCompat
     * @param cryptoObject- CryptoObject
     */
    void setParameters(FingerprintManagerCompat fingerprintManagerCompat, FingerprintManagerCompat.CryptoObject cryptoObject);

    /**
     * String to be set as the description when you use default ui as per style
     * @return description
     */
    String setDescriptionForDefaultUi();

    /**
     * String to be set as the title when you use default ui as per style
     * @return title
     */
    String setDialogTitle();


}
