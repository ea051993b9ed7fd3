/*
 * Runs one database insert of the held UserInfo inside a transaction and returns its result, with
 * callType choosing the path. For 0 the insertion adapter's insertAndReturnId result is returned;
 * for any other value the attachment DAO does the insert and Unit is returned.
 */
package app.analytics.user;

import app.db.AttachmentDao;
import app.db.UserInfoInsertionAdapter;
import app.storage.Database;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RoomCallable
        implements Callable<Object> {

    public final int callType;

    public final DatabaseHolder database;

    public final UserInfo input;

    public RoomCallable(DatabaseHolder database, UserInfo input,
            int callType) {
        this.callType = callType;
        this.database = database;
        this.input = input;
    }

    @Override
    public final Object call() {
        Object object;
        // The order of the labels does not matter: only 0 matches case 0, so 1 or -1 both fall to
        // default.
        switch (callType) {
            default: {
                Database database = (Database) this.database.database;
                database.beginTransaction();
                try {
                    ((AttachmentDao) this.database.attachmentDao).insert(input);
                    database.setTransactionSuccessful();
                    object = Unit.INSTANCE;
                } finally {
                    // This runs even when the insert throws. setTransactionSuccessful is then
                    // skipped, so the transaction closes without being marked successful and the
                    // exception reaches the caller.
                    database.endTransaction();
                }
                break;
            }
            case 0: {
                Database database = (Database) this.database.database;
                database.beginTransaction();
                try {
                    object = ((UserInfoInsertionAdapter) this.database.insertionAdapter).insertAndReturnId(input);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            }
        }

        return object;
    }
}
