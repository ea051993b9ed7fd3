/*
 * Inserts one AccountModel through one of the holder's two adapters, selected by kind: kind 0
 * returns the new row id and every other kind returns Unit. Each path calls the database's c()
 * before the insert, calls C() only after the insert returns normally, and calls j() in finally.
 */
package app.db;

import java.util.concurrent.Callable;

import kotlin.Unit;

import l7.f0_2;

public final class TransactionCall implements Callable {

    public final int kind;
    public final CryptoHelper holder;
    public final AccountModel argument;

    public TransactionCall(CryptoHelper holder, AccountModel argument, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                CryptoHelper holder = this.holder;
                f0_2 database = (f0_2) holder.database;
                database.c();

                try {
                    // If the insert throws, C() is skipped and the exception propagates after j()
                    // runs.
                    long rowId = ((IdInsertAdapter) holder.idInsertAdapter).insertAndReturnId(argument);
                    database.C();
                    return rowId;
                } finally {
                    database.j();
                }
            default:
                holder = this.holder;
                database = (f0_2) holder.database;
                database.c();

                try {
                    ((InsertAdapter) holder.insertAdapter).insert(argument);
                    database.C();
                    return Unit.INSTANCE;
                } finally {
                    database.j();
                }
        }
    }
}
