package sync

import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppInMemoryDatabase

/** Holds the in-memory database whose synced personal accounts app.security.SuspendTask kind 9 clears. */
class SyncViewModel(val database: AppInMemoryDatabase) : ViewModel()
