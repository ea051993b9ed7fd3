/*
 * Builds one of four DAO-style objects over a shared AppInMemoryDatabase_Impl each time it is
 * invoked as a Kotlin Function0. The selector fixed at construction decides which, so one factory
 * always yields the same class.
 */
package app.database.coroutines;

import com.calvodex.pam360.core.database.AppInMemoryDatabase_Impl;

import kotlin.jvm.functions.Function0;

import app.accounts.query.AccountMetaDao;
import app.accounts.query.DatabaseHolder;
import app.accounts.query.SyncTableCleaner;
import app.accounts.query.TableClearer;

public final class InMemoryDaoFactory implements Function0 {

    // Picks which DAO invoke() creates.
    public final int selector;
    public final AppInMemoryDatabase_Impl database;

    public InMemoryDaoFactory(AppInMemoryDatabase_Impl appInMemoryDatabase_Impl, int i) {
        this.selector = i;
        this.database = appInMemoryDatabase_Impl;
    }

    @Override
    public final Object invoke() {
        AppInMemoryDatabase_Impl appInMemoryDatabase_Impl;
        switch (this.selector) {
            case 0:
                appInMemoryDatabase_Impl = this.database;
                return new TableClearer(appInMemoryDatabase_Impl);
            case 1:
                appInMemoryDatabase_Impl = this.database;
                return new SyncTableCleaner(appInMemoryDatabase_Impl);
            case 2:
                appInMemoryDatabase_Impl = this.database;
                return new DatabaseHolder(appInMemoryDatabase_Impl);
            default:
                appInMemoryDatabase_Impl = this.database;
                return new AccountMetaDao(appInMemoryDatabase_Impl);
        }
    }
}
