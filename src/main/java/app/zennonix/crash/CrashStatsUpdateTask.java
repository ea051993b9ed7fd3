/*
 * Runs one batched change against CrashStats rows chosen by row id, through the CrashStatDao's
 * database. The SQL kinds bind ids from index 1 because no other parameter comes first. Every kind
 * runs between db.c() and db.j(), calling db.C() only if its work returns normally.
 */
package app.zennonix.crash;

import app.data.SqlPlaceholders;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import l7.f0_2;
import storage.SqliteStatement;

/**
 * Kind 0 raises syncFailedCounter, and kind 1 deletes the rows. Any other kind passes rowIds to
 * deletionOrUpdateAdapter.applyAll.
 */
public final class CrashStatsUpdateTask implements Callable {

    public final CrashStatDao database;
    public final List rowIds;
    public final int kind;

    public CrashStatsUpdateTask(CrashStatDao database, List rowIds, int kind) {
        this.kind = kind;
        this.database = database;
        this.rowIds = rowIds;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // Each call adds one per matching row, so running it twice on a row at 0 leaves 2.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE CrashStats SET syncFailedCounter = syncFailedCounter + 1 WHERE rowId in (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = this.database.database;
                SqliteStatement statement = db.e(query);
                // No leading parameter here, so the first id binds at index 1.
                int index0 = 1;
                for (Object id : rowIds) {
                    // A null id binds NULL and matches no row; other elements must be Integer.
                    if (id == null) {
                        statement.bindNull(index0);
                    } else {
                        statement.bindLong(index0, ((Integer) id).intValue());
                    }
                    index0++;
                }
                db.c();
                try {
                    statement.executeUpdateDelete();
                    db.C();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
            case 1: {
                StringBuilder builder = kotlin.collections.c_2.q("DELETE FROM CrashStats WHERE rowId IN (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = this.database.database;
                SqliteStatement statement = db.e(query);
                int index0 = 1;
                for (Object id : rowIds) {
                    if (id == null) {
                        statement.bindNull(index0);
                    } else {
                        statement.bindLong(index0, ((Integer) id).intValue());
                    }
                    index0++;
                }
                // db.C() follows a successful delete only; db.j() in finally runs even if the
                // delete throws.
                db.c();
                try {
                    statement.executeUpdateDelete();
                    db.C();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                }
            }
            default: {
                f0_2 database = this.database.database;
                database.c();
                try {
                    // The adapter gets the raw id list inside the same bracket, so db.C() is
                    // skipped if applyAll throws.
                    this.database.getDeletionOrUpdateAdapter().applyAll(this.rowIds);
                    database.C();
                    return Unit.INSTANCE;
                } finally {
                    database.j();
                }
            }
        }
    }
}
