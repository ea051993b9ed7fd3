/*
 * Stamps a retry attempt time on a batch of stats rows chosen by row id. Each kind builds an
 * UPDATE with one IN placeholder per id. The kind binds the timestamp first and the ids after it,
 * then runs the statement between db.c() and db.j(). Kind 0 also lowers retryCount on ANRStats,
 * kind 1 only stamps ANRStats, and any other kind stamps NonFatalStats.
 */
package app.zennonix.crash;

import app.data.SqlPlaceholders;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import l7.f0_2;
import storage.SqliteStatement;

public final class AnrStatsRetryTask implements Callable {

    public final long timestamp;
    public final List rowIds;
    /**
     * A DatabaseAccess for kinds 0 and 1 and a NonFatalStatDao otherwise; the cast in call throws
     * ClassCastException on a mismatch.
     */
    public final Object owner;
    public final int kind;

    public AnrStatsRetryTask(Object owner, List rowIds, long timestamp, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.rowIds = rowIds;
        this.timestamp = timestamp;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                // The CASE keeps retryCount from going below zero: 3 becomes 2, and 0 stays 0.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE ANRStats SET retryCount = CASE WHEN retryCount > 0 THEN retryCount - 1 ELSE 0 END, lastAttemptTimestamp =?  WHERE rowId IN (");
                List rowIds = this.rowIds;
                // One placeholder per list element, matching the bindings below.
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = ((DatabaseAccess) this.owner).database;
                SqliteStatement statement = db.e(query);
                // Index 1 is the timestamp before the IN list, so ids bind from 2: ids [7, 9] put
                // 7 at index 2 and 9 at index 3.
                statement.bindLong(1, this.timestamp);
                int index0 = 2;
                for (Object id : rowIds) {
                    // A null id binds NULL, which matches no row under SQL IN comparison.
                    if (id == null) {
                        statement.bindNull(index0);
                    } else {
                        // Non-null elements must be Integer; any other type throws
                        // ClassCastException here.
                        statement.bindLong(index0, ((Integer) id).intValue());
                    }
                    index0++;
                }
                // The statement is prepared and bound before db.c(). db.C() runs only if
                // executeUpdateDelete returns normally, and db.j() runs in finally whether it
                // succeeds or throws.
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
                // Kind 1 leaves retryCount untouched and only records the attempt time.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE ANRStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = ((DatabaseAccess) this.owner).database;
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
            default: {
                // The default kind works on NonFatalStats through the NonFatalStatDao's database.
                StringBuilder builder = kotlin.collections.c_2.q("UPDATE NonFatalStats SET lastAttemptTimestamp = ? WHERE rowId IN (");
                List rowIds = this.rowIds;
                SqlPlaceholders.appendPlaceholders(rowIds.size(), builder);
                String query = builder.append(")").toString();
                f0_2 db = ((NonFatalStatDao) this.owner).database;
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
