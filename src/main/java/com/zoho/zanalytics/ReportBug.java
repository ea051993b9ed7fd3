/*
 * Fragment that inflates the bug-report layout with data binding, hands the binding and itself to
 * the shared SupportModel to fill in, and returns the layout's root view.
 */
package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

public class ReportBug extends SupportFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReportBugLayoutBinding binding = DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.report_bug_layout, container,false);
        SupportModel.SingletonHelper.instance.bindReportBug(binding, this);
        return binding.getRoot();
    }
}
