/*
 * Passes the offline audit cursor to updateOfflineAuditStatus on a background thread; the cursor
 * itself is fetched in the constructor, on the thread that creates the task.
 */
package com.calvodex.pmp.android.tasks;

import android.database.Cursor;
import android.os.AsyncTask;

import com.calvodex.pmp.android.util.DBUtility;
import com.calvodex.pmp.android.util.PMPUtility;

public class OfflineAuditTask extends AsyncTask<Void, Void, Void> {

    Cursor cursor = null;

    public OfflineAuditTask() {
        cursor = DBUtility.INSTANCE.getOfflineAuditCursor().loadInBackground();
    }


    @Override
    protected Void doInBackground(Void... params) {
        PMPUtility.INSTANCE.updateOfflineAuditStatus(cursor);
        return null;
    }
}
