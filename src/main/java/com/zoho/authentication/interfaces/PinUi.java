package com.zoho.authentication.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.authentication.model.PinParameters;

/**
 * The PIN dialog's own parts: its view (null for the default layout) and its PIN parameters.
 */
public interface PinUi extends AuthenticationUi {
    View getCustomPinView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    PinParameters.Builder getPinParametersBuilder(PinParameters.Builder pinParametersBuilder);
}
