/*
 * Lazily builds a DAO over one AppDatabase_Impl when it is invoked as a Kotlin Function0. The int
 * given at construction decides which of two classes it builds.
 */
package app.database.coroutines;

import com.calvodex.pam360.core.database.AppDatabase_Impl;

import kotlin.jvm.functions.Function0;

import app.accounts.query.OfflineDao;
import app.accounts.query.OfflineQueries;

public final class DaoFactory implements Function0 {

    // Picks which DAO invoke() creates.
    public final int selector;
    public final AppDatabase_Impl database;

    public DaoFactory(AppDatabase_Impl appDatabase_Impl, int i) {
        this.selector = i;
        this.database = appDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        AppDatabase_Impl appDatabase_Impl = this.database;
        switch (i) {
            case 0:
                return new OfflineQueries(appDatabase_Impl);
            default:
                return new OfflineDao(appDatabase_Impl);
        }
    }
}
