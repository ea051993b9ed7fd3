/*
 * Holds the offline-mode delegate and app database that the navigation sheet reads and toggles
 * offline state through.
 */
package ui2

import androidx.lifecycle.ViewModel

import com.calvodex.pam360.core.database.AppDatabase

import app.offline.OfflineModeDelegate

class BottomSheetViewModel(
    val offlineModeDelegate: OfflineModeDelegate,
    val appDatabase: AppDatabase,
) : ViewModel()
