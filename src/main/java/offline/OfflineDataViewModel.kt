package offline

import androidx.lifecycle.ViewModel
import com.calvodex.pam360.core.database.AppDatabase

/** Holds the database whose offline tables app.security.SuspendTask kind 7 clears. */
class OfflineDataViewModel(val database: AppDatabase) : ViewModel()
