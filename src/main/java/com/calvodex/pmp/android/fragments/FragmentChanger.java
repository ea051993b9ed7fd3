package com.calvodex.pmp.android.fragments;

import android.content.Intent;
import android.os.Bundle;

/**
 * FragmentChanger interface for communication between fragments and activity.
 */
public interface FragmentChanger {

    /**
     * @param position         to change the page/fragment.
     * @param additionalValues holds data to be used by the fragment which is being moved to.
     */
    void setCurrentView(int position, final Bundle additionalValues);

    /**
     * Intent may be required by fragments for getting data passed from other fragments.
     *
     * @param data that is needed to be set.
     **/
    void setData(final Intent data);


    /**
     *
     * @return intent that contains the data from a fragment.
     */
    Intent getData();
}
