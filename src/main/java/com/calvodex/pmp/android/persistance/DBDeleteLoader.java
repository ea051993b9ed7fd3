/*
 * Clears cached data off the main thread as an AsyncTaskLoader. The constructor stores the
 * activity and a personal flag, and loadInBackground picks which PMPUtility delete to call based
 * on that flag.
 */
package com.calvodex.pmp.android.persistance;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.calvodex.pmp.android.activities.SliderBaseActivity;
import com.calvodex.pmp.android.msp.MSPUtil;
import com.calvodex.pmp.android.util.PMPUtility;
import com.calvodex.pmp.android.util.UserDetailsAndPermissions;

public class DBDeleteLoader extends AsyncTaskLoader {
    Activity activity;
    boolean isPersonal;

    /**
     * Deletes the enterprise or personal offline cache on a background thread.
     */
    @Override
    public Object loadInBackground() {
        if (!isPersonal) {
            PMPUtility.INSTANCE.deleteOfflineCache();
            // The org list is saved again only for a SliderBaseActivity host with offline caching
            // off. A null activity fails instanceof, so it skips this step.
            if (activity instanceof SliderBaseActivity && !UserDetailsAndPermissions.INSTANCE.isOfflineCacheEnabled()) {
                MSPUtil.INSTANCE.saveOrgList();
            }
        } else {
            PMPUtility.INSTANCE.deletePersonalOfflineCache();
        }
        // Yields no data; callers get only completion.
        return null;
    }

    public DBDeleteLoader(Activity activity, boolean isPersonal) {
        super(activity);
        this.activity = activity;
        this.isPersonal = isPersonal;
    }
}
