/*
 * Fragment that inflates the other-details layout with data binding, hands the binding and itself
 * to the shared SupportModel to fill in, and returns the layout's root view.
 */
package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

public class OtherDetails extends SupportFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OtherDetailsLayoutBinding binding = DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.other_details_layout, container,false);
        SupportModel.SingletonHelper.instance.bindOtherDetails(binding, this);
        return binding.getRoot();
    }
}
