package app.ui3

import app.accounts.query.SyncStepLambda
import app.data.DbUtil

class SessionRefreshTask(val mode: Int, viewModel: SessionViewModel) {
    private val viewModel: SessionViewModel = viewModel

    /**
     * The dao's own database is passed so the step runs against that database.
     */
    suspend operator fun invoke() {
        val resourceDao = this.viewModel.appDatabase.getResourceDao()
        // Mode 0 runs sync step 0, every other mode runs sync step 2
        DbUtil.runOnDatabase(resourceDao.database, SyncStepLambda(resourceDao, if (this.mode == 0) 0 else 2))
    }
}
