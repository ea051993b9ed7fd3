/*
 * View model shared with the activity that forwards every OfflineModeDelegate member to the
 * injected delegate.
 */
package com.calvodex.pam360.ui

import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppDatabase
import delegate.OfflineModeDelegate

class MainViewModel(
    private val offlineModeDelegate: OfflineModeDelegate,
    private val appDatabase: AppDatabase
) : ViewModel(),
    OfflineModeDelegate by offlineModeDelegate
