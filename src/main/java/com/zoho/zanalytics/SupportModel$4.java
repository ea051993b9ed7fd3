/*
 * Click handler that opens the system-logs view. It hides all toolbar icons (mode -1), sets the
 * title, saves the typed feedback into draftText, and passes a new OtherDetails fragment to a
 * transaction on sentiment_frame. showSystemLogs is set to true first, so bindOtherDetails shows
 * view type 1 and may read the log file.
 */
package com.zoho.zanalytics;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvodex.pmp.R;

class SupportModel$4 implements View.OnClickListener {
    public final SupportModel model;

    public SupportModel$4(SupportModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        this.model.setToolbarMode(-1);
        this.model.activity.binding.titleText.setText(this.model.activity.getResources().getString(R.string.zanalytics_feedback_navbar_title_systemlogs));
        this.model.hideKeyboard(this.model.activity.binding.getRoot());
        this.model.draftText = this.model.feedbackBinding.feedbackEdit.getText().toString();
        this.model.showSystemLogs = true;
        this.model.activity.otherDetailsFragment = new OtherDetails();
        FragmentManager fragmentManager = this.model.activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.j(R.id.sentiment_frame, this.model.activity.otherDetailsFragment, null).m();
    }
}
