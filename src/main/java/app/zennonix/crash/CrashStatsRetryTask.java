/*
 * Stamps a retry attempt time on CrashStats rows chosen by row id, through the CrashStatDao's
 * database. Kind 0 also lowers retryCount, and any other kind only stamps. Both kinds bind the
 * timestamp at index 1 and the ids after it. Both run the update between db.c() and db.j().
 */
package app.zennonix.crash;

import app.data.SqlPlaceholders;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import l7.f0_2;
import storage.SqliteStatement;

public final class CrashStatsRetryTask implements Callable {

    public final CrashStatDao owner;
    /**
     * Bound as the first parameter and written to lastAttemptTimestamp of every matched row.
     */
    public final long timestamp;
    public final List rowIds;
    public final int kind;

    public CrashStatsRetryTask(CrashStatDao owner, List rowIds, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.rowIds = rowIds;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // retryCount drops by one but not below zero: 1 becomes 0, and 0 stays 0.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE CrashStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = this.owner.database;
                SqliteStatement statement = db.e(query);
                // The timestamp takes index 1, so the first id binds at 2 and the n-th at n + 1.
                statement.bindLong(1, this.timestamp);
                int index0 = 2;
                for (Object id : rowIds) {
                    // A null id binds NULL, which matches no rowId in an IN list; other elements
                    // must be Integer or the cast throws.
                    if (id == null) {
                        statement.bindNull(index0);
                    } else {
                        statement.bindLong(index0, ((Integer) id).intValue());
                    }
                    index0++;
                }
                // db.C() runs only after a normal return from executeUpdateDelete; db.j() in
                // finally runs even when it throws.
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
                // Every kind other than 0 lands here and changes only lastAttemptTimestamp.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE CrashStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = this.owner.database;
                SqliteStatement statement = db.e(query);
                statement.bindLong(1, this.timestamp);
                int index0 = 2;
                for (Object id : rowIds) {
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
        }
    }
}
