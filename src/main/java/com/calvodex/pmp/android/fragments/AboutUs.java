/*
 * Builds the About screen: it inflates the layout, fills the version and build labels, routes taps
 * on the feedback, license and privacy rows to its own onClick, and slides the content container
 * in. onCreateView calls things in a set order because later steps read fields that earlier steps
 * assign. The privacy row opens a web page in a fragment only when the app mode and network allow
 * it. Otherwise it shows a no-network message with a retry action, or a not-available-offline
 * message. onResume and onStop switch the activity's action bar shadow between reduced and normal
 * while this screen is visible.
 */
package com.calvodex.pmp.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.constants.Constants;

/**
 * Class to build About fragment
 */
public class AboutUs extends BaseFragment {

    //declare objects required for the fragment
    View parentView = null;
    /**
     * Stays null until initscreen assigns it, and it is the view that animateContainer animates.
     */
    android.view.ViewGroup mContainer;
    TextView versionName, buildNumber;
    /**
     * Retry action handed to the no-network message. It stays null if the activity was null when
     * initscreen ran.
     */
    View.OnClickListener snackInterface;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*Receive parent view*/
        parentView = inflater.inflate(R.layout.layout_about_us, null);
        /*initialize required views*/
        initscreen();
        /*Specify action bar listener*/
        setActionBarListener((SliderBaseActivity) getActivity());
        // Must follow setActionBarListener, because setActionBarTitle does nothing while the
        // listener is null.
        setActionBarTitle();
        // Must follow initscreen, since mContainer is only assigned there.
        animateContainer();

        return parentView;
    }

    private void animateContainer() {
        if (getActivity() != null) {
            Animation containerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
            // Sets the duration to 300 ms, overriding whatever the animation resource declares.
            containerAnimation.setDuration(300);
            mContainer.startAnimation(containerAnimation);
        }
    }

    private void initscreen() {
        /* Assigned click listeners to corresponding views*/
        parentView.findViewById(R.id.feedback).setOnClickListener(this);
        // The fragment itself is the listener, so onClick below tells the rows apart by view id.
        parentView.findViewById(R.id.license).setOnClickListener(this);
        parentView.findViewById(R.id.privacy_policy).setOnClickListener(this);

        mContainer = (android.view.ViewGroup) parentView.findViewById(R.id.container);

        versionName = (TextView) parentView.findViewById(R.id.versionName);
        buildNumber = (TextView) parentView.findViewById(R.id.pmpBuildNumber);

        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        if (activity != null) {
            /*Assign version name*/
            String version = getString(R.string.app_version) + " " + pmpUtility.getVersion();
            versionName.setText(version);
            String buildNum = getString(R.string.pmp_version) + " " + loginUtil.getBuildVersion();
            buildNumber.setText(buildNum);

            /*set action bar*/
            activity.actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            activity.getSupportActionBar().setTitle(getString(R.string.about_us));
            snackInterface = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry acts only while parentView is still attached to a parent; after
                    // leaving this screen the tap does nothing.
                    if (parentView.getParent() != null) {
                        showPrivacyPage();
                    }

                }
            };
        }
    }

    private void setActionBarTitle() {
        ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            actionBarListener.setActionBarTitle(getString(R.string.about_us), false, true);
            // Empty string clears any subtitle left by the previous screen.
            actionBarListener.setActionBarSubTitle("", false, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home forwards to the activity's back handling, but the super result is still returned.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);

    }

    /*Performs click operations for the about page items*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy:
                showPrivacyPage();
                break;
            case R.id.feedback /*Feedback*/:
                Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO);
                String message = pmpUtility.getFeedbackAdditionalDetails();
                // Appends a divider and blank lines after the utility's details so the user types
                // below them.
                message += "---------------------------------------------------------------\n\n\n";
                feedbackIntent.setType("text/plain");
                // ACTION_SENDTO with a mailto URI sends the chooser only to apps that handle
                // email.
                feedbackIntent.setData(Uri.parse("mailto:" + getContext().getString(R.string.feedback_toaddress)));
                feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_subject));
                feedbackIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(feedbackIntent, getResources().getString(R.string.send_feedback)));
                break;

            case R.id.license /*Open licenses*/:
                OpenSourceLicenseFragment openSourceLicenseFragment = new OpenSourceLicenseFragment();
                // Passes its own listener on so the license screen can set the action bar title.
                openSourceLicenseFragment.setActionBarListener(getActionBarListner());
                //call method to switch fragment
                switchContentFragment(openSourceLicenseFragment);
                break;
        }
    }

    private void showPrivacyPage() {
        // Holds the fragment arguments: the policy URL and the app name under these keys.
        Bundle intent = new Bundle();
        intent.putString("webview_url", getString(R.string.url_privacy_pilicy));
        intent.putString("page_title", getString(R.string.app_full_name));

        if (pmpUtility.checkAppModeAndNetworkStatus()) {
            WebViewFragment valueSelectionFragment = new WebViewFragment();
            valueSelectionFragment.setArguments(intent);
            valueSelectionFragment.setActionBarListener(getActionBarListner());
            //call method to switch fragment
            switchContentFragment(valueSelectionFragment);
        } else {
            // Reached when the first check fails. Online mode without a connection gets the retry
            // message, and every other failing case gets the offline message.
            if (pmpUtility.getAppMode() == Constants.ApplicationMode.ONLINE_MODE && !pmpUtility.checkNetworkConnection()) {
                pmpUtility.showNoNetworkMessage(parentView, snackInterface);
            } else {
                pmpUtility.showOperationNAInOfflineMsg();
            }
        }
    }

    /**
     * Nothing to release when this fragment is removed.
     */
    @Override
    public void onRemove() {

    }


    @Override
    public String getTitle() {
        return getString(R.string.about_us);
    }


    @Override
    public String getSubTitle() {
        return "";
    }


    @Override
    public void onResume() {
        ((SliderBaseActivity) getActivity()).reduceActionBarshadow();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guarded because the fragment may already be detached from its activity by onStop.
        if (getActivity() != null)
            ((SliderBaseActivity) getActivity()).setActualActionBarshadow();
    }
}
