package app.accounts.query;

import app.network.adapter.BaseCallback;

import app.support.SourceFactory;

import app.mlkit.Database;
import app.mlkit.RoomSqlQuery;

public final class AccountMetaQueryProvider extends SourceFactory {
  public final int queryKind;

  public final Object source;
  public final RoomSqlQuery database;

  public AccountMetaQueryProvider(final Object source, final RoomSqlQuery database, final int queryKind) {
    super();
    this.queryKind = queryKind;
    this.source = source;
    this.database = database;
  }

  @Override
  public final BaseCallback create() {
    // Cases 0 and 1 need source to be a TableClearer, and the default needs an OfflineDao.
    // Otherwise the cast throws ClassCastException. The branches also call different
    // PagedAccountQuery constructors.
    switch (queryKind) {
      case 0:
        final Database database = ((TableClearer) source).database;
        final RoomSqlQuery roomSqlQuery = this.database;
        // Cases 0 and 1 differ only in the trailing argument, 0 or 1.
        return new PagedAccountQuery(roomSqlQuery, (TableClearer) source, database, new String[]{"in_memory_account_metas"}, 0);

      case 1:
        final Database database1 = ((TableClearer) source).database;
        final RoomSqlQuery roomSqlQuery2 = this.database;
        return new PagedAccountQuery(roomSqlQuery2, (TableClearer) source, database1, new String[]{"in_memory_account_metas"}, 1);

      default:
        final Database database2 = ((OfflineDao) source).database;
        return new PagedAccountQuery(database2, this.database, new String[]{"personal_categories"}, 2);
    }
  }
}
