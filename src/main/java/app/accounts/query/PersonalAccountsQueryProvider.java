/*
 * Paging data source factory over the dao's Room database: create() returns a new
 * PagedAccountQuery for the stored query on every call, with queryKind choosing which tables it
 * watches and the trailing number from 3 to 7 it receives. Kinds 0 and 1 watch
 * personal_categories, kind 2 advanced_search_personal_accounts, and kind 3 personal_accounts.
 */
package app.accounts.query;

import androidx.paging.DataSource;

import androidx.room.RoomDatabase;


import androidx.room.RoomSQLiteQuery;

public final class PersonalAccountsQueryProvider extends DataSource.Factory<Integer, Object> {
  public final int queryKind;

  public final AccountMetaDao dao;
  public final RoomSQLiteQuery database;

  public PersonalAccountsQueryProvider(final AccountMetaDao dao, final RoomSQLiteQuery database, final int queryKind) {
    super();
    this.queryKind = queryKind;
    this.dao = dao;
    this.database = database;
  }

  @Override
  public final DataSource<Integer, Object> create() {
    switch (this.queryKind) {
      case 0:
        final RoomDatabase database2 = dao.database;
        return new PagedAccountQuery(database2, this.database, new String[]{"personal_categories"}, 3);

      case 1:
        final RoomDatabase database3 = dao.database;
        return new PagedAccountQuery(database3, this.database, new String[]{"personal_categories"}, 4);

      case 2:
        final RoomDatabase database4 = dao.database;
        return new PagedAccountQuery(database4, this.database, new String[]{"advanced_search_personal_accounts"}, 5);

      case 3:
        final RoomDatabase database5 = dao.database;
        return new PagedAccountQuery(database5, this.database, new String[]{"personal_accounts"}, 6);

      // Any queryKind outside 0 to 3 lands here, watching personal_accounts like kind 3 but
      // passing 7 instead of 6.
      default:
      {
        final RoomDatabase database1 = dao.database;
        return new PagedAccountQuery(database1, this.database, new String[]{"personal_accounts"}, 7);
      }
    }
  }
}
