/*
 * Paging data source factory whose create() returns a new PagedAccountQuery built from the stored
 * query, the dao and the dao's database on every call. Each kind watches in_memory_resource_metas
 * plus one mapper table and passes its own trailing number from 8 to 11.
 */
package app.accounts.query;

import androidx.paging.DataSource;

import androidx.room.RoomDatabase;


import androidx.room.RoomSQLiteQuery;

public final class ResourceMetaQueryProvider extends DataSource.Factory<Integer, Object> {
  public final int queryKind;

  public final SyncTableCleaner dao;
  public final RoomSQLiteQuery database;

  public ResourceMetaQueryProvider(final SyncTableCleaner dao, final RoomSQLiteQuery database, final int queryKind) {
    super();
    this.queryKind = queryKind;
    this.dao = dao;
    this.database = database;
  }

  @Override
  public final DataSource<Integer, Object> create() {
    switch (queryKind) {
      case 0:
        final RoomDatabase database1 = dao.database;
        return new PagedAccountQuery(this.database, dao, database1, new String[]{"in_memory_resource_metas", "in_memory_advanced_search_resource_mapper"}, 8);

      case 1:
        final RoomDatabase database2 = dao.database;
        return new PagedAccountQuery(this.database, dao, database2, new String[]{"in_memory_resource_metas", "in_memory_enterprise_resource_mapper"}, 9);

      // Watches the same two tables as kind 0 but passes 10 instead of 8, so the trailing number
      // is the only difference between them.
      case 2:
        final RoomDatabase database3 = dao.database;
        return new PagedAccountQuery(this.database, dao, database3, new String[]{"in_memory_resource_metas", "in_memory_advanced_search_resource_mapper"}, 10);

      // Kind 3 and any unknown kind use the resource group mapper table.
      default:
        final RoomDatabase database = dao.database;
        return new PagedAccountQuery(this.database, dao, database, new String[]{"in_memory_resource_metas", "in_memory_resource_group_resource_mapper"}, 11);
    }
  }
}
