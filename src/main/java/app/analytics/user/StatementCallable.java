/*
 * Executes one pooled cleanup statement inside a transaction and returns Unit. callType 0 takes
 * its statement from cleanupStatementFirst and any other value takes it from
 * cleanupStatementSecond. Otherwise both branches match: acquire from the pool, begin the
 * transaction, execute, mark success, then end the transaction and release the statement.
 */
package app.analytics.user;

import app.db.CleanupStatement;
import app.sqlite.SqliteStatement;
import app.statement.StatementPool;
import app.storage.Database;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class StatementCallable
        implements Callable<Object> {

    public final int callType;

    public final DatabaseHolder database;

    public StatementCallable(DatabaseHolder database, int callType) {
        this.callType = callType;
        this.database = database;
    }

    @Override
    public final Object call() {
        Object result;
        switch (callType) {
            default: {
                StatementPool statementPool = (CleanupStatement) database.cleanupStatementSecond;
                // The statement is acquired before the try, so if acquire throws, no transaction
                // has begun and nothing needs releasing.
                SqliteStatement stmt = statementPool.acquire();
                Database database = (Database) this.database.database;
                database.beginTransaction();
                try {
                    stmt.execute();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is released in the same finally, after endTransaction, so it
                    // goes back to its pool whether execute succeeds or throws.
                    statementPool.release(stmt);
                }
                break;
            }
            case 0: {
                StatementPool statementPool = (CleanupStatement) database.cleanupStatementFirst;
                SqliteStatement stmt = statementPool.acquire();
                Database database = (Database) this.database.database;
                database.beginTransaction();
                try {
                    stmt.execute();
                    database.setTransactionSuccessful();
                    result = Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    statementPool.release(stmt);
                }
                break;
            }
        }

        return result;
    }
}
