/*
 * Runs an owner's pooled single-parameter statement for one id. The owner is a CrashStatDao for
 * kind 0, a NonFatalStatDao for kind 1, or an EncryptedPassphrase otherwise. Each branch takes a
 * statement from the owner's pool, binds the id, and executes it between database.c() and
 * database.j(). The statement then goes back to the pool, whether execution succeeded or failed.
 */
package app.zennonix.crash;

import java.util.concurrent.Callable;

import kotlin.Unit;

import l7.f0_2;
import app.sync.EncryptedPassphrase;
import pool.ObjectPool;
import app.db.CleanupStatement;
import storage.SqliteStatement;

public final class StatsDeleteTask
        implements Callable {

    public final Object owner;
    /**
     * Bound as the statement's only parameter, at index 1.
     */
    public final int id;
    public final int kind;


    public StatsDeleteTask(int id, int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
        this.id = id;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0 -> {
                ObjectPool pool = ((CrashStatDao) owner).clearAdapter;
                // A statement taken from the pool must go back to it; the finally block below
                // ensures this on every path.
                SqliteStatement statement = pool.acquire();
                statement.bindLong(1, id);
                f0_2 db = ((CrashStatDao) owner).database;
                db.c();
                try {
                    statement.executeUpdateDelete();
                    db.C();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                    // Released after db.j(), so it returns to the pool only once the bracket has
                    // closed, even when the statement threw.
                    pool.release(statement);
                }
            }
            case 1 -> {
                ObjectPool pool = ((NonFatalStatDao) owner).clearAdapter;
                SqliteStatement statement = pool.acquire();
                statement.bindLong(1, id);
                f0_2 db = ((NonFatalStatDao) owner).database;
                db.c();
                try {
                    statement.executeUpdateDelete();
                    db.C();
                    return Unit.INSTANCE;
                } finally {
                    db.j();
                    pool.release(statement);
                }
            }
            default -> {
                // The default kind casts owner to EncryptedPassphrase and uses its deleteStatement
                // pool and database; another owner type throws ClassCastException.
                ObjectPool pool = (CleanupStatement) ((EncryptedPassphrase) owner).deleteStatement;
                SqliteStatement statement = pool.acquire();
                statement.bindLong(1, id);
                f0_2 database = (f0_2) ((EncryptedPassphrase) owner).database;
                database.c();
                try {
                    statement.executeUpdateDelete();
                    database.C();
                    return Unit.INSTANCE;
                } finally {
                    database.j();
                    // Returned to the pool after database.j(), on success and failure alike.
                    pool.release(statement);
                }
            }
        }
    }
}
