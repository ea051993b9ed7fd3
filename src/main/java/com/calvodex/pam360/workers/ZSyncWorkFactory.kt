/*
 * Worker that inherits all its behavior from SyncWork, passing context and parameters through
 * unchanged.
 */
package com.calvodex.pam360.workers

import android.content.Context
import androidx.work.WorkerParameters
import com.zoho.zanalytics.SyncWork

class ZSyncWorkFactory(context: Context, workerParameters: WorkerParameters) : SyncWork(context, workerParameters) {

}
