/*
 * Paging data source factory: each create() call builds a new PagedAccountQuery, and queryKind
 * picks the constructor form, the table names it watches and the trailing number it receives.
 * Kinds 0 and 1 read source as a TableClearer and watch in_memory_account_metas, while every other
 * kind reads it as an OfflineDao and watches personal_categories.
 */
package app.accounts.query;

import androidx.paging.DataSource;

import androidx.room.RoomDatabase;


import androidx.room.RoomSQLiteQuery;

public final class AccountMetaQueryProvider extends DataSource.Factory<Integer, Object> {
  public final int queryKind;

  public final Object source;
  public final RoomSQLiteQuery database;

  public AccountMetaQueryProvider(final Object source, final RoomSQLiteQuery database, final int queryKind) {
    super();
    this.queryKind = queryKind;
    this.source = source;
    this.database = database;
  }

  @Override
  public final DataSource<Integer, Object> create() {
    switch (queryKind) {
      case 0:
        final RoomDatabase database = ((TableClearer) source).database;
        final RoomSQLiteQuery roomSqlQuery = this.database;
        return new PagedAccountQuery(roomSqlQuery, (TableClearer) source, database, new String[]{"in_memory_account_metas"}, 0);

      case 1:
        final RoomDatabase database1 = ((TableClearer) source).database;
        final RoomSQLiteQuery roomSqlQuery2 = this.database;
        return new PagedAccountQuery(roomSqlQuery2, (TableClearer) source, database1, new String[]{"in_memory_account_metas"}, 1);

      default:
        // Any queryKind besides 0 and 1 reaches here, so source must then be an OfflineDao or the
        // cast throws ClassCastException.
        final RoomDatabase database2 = ((OfflineDao) source).database;
        return new PagedAccountQuery(database2, this.database, new String[]{"personal_categories"}, 2);
    }
  }
}
