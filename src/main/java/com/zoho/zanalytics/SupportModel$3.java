/*
 * Click handler that opens the diagnostic-info view. It hides all toolbar icons (mode -1), sets
 * the title, saves the typed feedback into draftText, and passes a new OtherDetails fragment to a
 * transaction on sentiment_frame. showSystemLogs is set to false first, because bindOtherDetails
 * reads it to choose adapter view type 2.
 */
package com.zoho.zanalytics;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.pmp.R;

class SupportModel$3 implements View.OnClickListener {
    public final SupportModel model;

    public SupportModel$3(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        this.model.setToolbarMode(-1);
        this.model.activity.binding.titleText.setText(this.model.activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_diagnosticinfo));
        this.model.hideKeyboard(this.model.activity.binding.getRoot());
        this.model.draftText = this.model.feedbackBinding.feedbackEdit.getText().toString();
        this.model.showSystemLogs = false;
        this.model.activity.otherDetailsFragment = new OtherDetails();
        FragmentManager fragmentManager = this.model.activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.j(R.id.sentiment_frame, this.model.activity.otherDetailsFragment, null).m();
    }
}
