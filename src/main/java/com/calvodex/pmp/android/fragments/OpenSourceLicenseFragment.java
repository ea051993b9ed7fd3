/*
 * Shows the open source license screen. onCreateView inflates the layout, registers the hosting
 * activity as the action bar listener, sets the title with a back button instead of the drawer
 * indicator, and fades the container in. Clicks and removal are ignored.
 */
package com.calvodex.pmp.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;

/**
 * Fragment to show the open source license.
 */
public class OpenSourceLicenseFragment extends BaseFragment {

    View mParentView = null;
    LinearLayout mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mParentView = inflater.inflate(R.layout.layout_open_source, null);
        // The host must be a SliderBaseActivity, and this call must come before setActionBarTitle
        // because that method reads the listener set here.
        setActionBarListener((SliderBaseActivity) getActivity());
        setActionBarTitle(false);
        // mContainer must be found before animateContainer runs, since that method uses it without
        // a null check.
        mContainer = (LinearLayout) mParentView.findViewById(R.id.container);
        animateContainer();
        return mParentView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRemove() {
    }

    /**
     * Used to set action bar title and back button.
     *
     * @param isDrawerIndicatorEnabled whether to set back button or not.
     */
    private void setActionBarTitle(boolean isDrawerIndicatorEnabled) {
        // With no listener the title update is skipped. The subtitle passed is always empty
        // because getSubTitle returns an empty string.
        final BaseFragment.ActionBarListener actionBarListener = getActionBarListner();
        if (actionBarListener != null) {
            actionBarListener.setActionBarTitle(getActivity().getResources().getString(R.string.open_source_license), isDrawerIndicatorEnabled, true);
            actionBarListener.setActionBarSubTitle(getSubTitle(), isDrawerIndicatorEnabled, true);
        }
    }


    @Override
    public String getTitle() {
        return getString(R.string.open_source_license);
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    /**
     * Animate container content when opening the fragment.
     */
    private void animateContainer() {
        mContainer.setVisibility(View.VISIBLE);
        // The container is made visible even with no activity attached; only the animation is
        // skipped. Its 300 ms duration overrides whatever the resource sets.
        if (getActivity() != null) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim2);
            anim.setDuration(300);
            mContainer.startAnimation(anim);
        }
    }

}
