/*
 * Implements AppInMemoryDatabase for Room, building each of its four DAOs lazily on first request
 * and reusing it afterwards. It declares converters per DAO, no auto-migrations and nine tracked
 * tables. The same nine names are cleared by clearAllTables, so the two lists must stay equal.
 */
package com.calvodex.pam360.core.database

import delegates.DatabaseOpenCallback
import app.database.coroutines.InMemoryDaoFactory
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.InvalidationTracker
import app.accounts.query.AccountMetaDao
import app.accounts.query.DatabaseHolder
import app.accounts.query.SyncTableCleaner
import app.accounts.query.TableClearer
import app.vault.SecureDataConverter
import kotlin.reflect.KClass

@Suppress("ktlint")
class AppInMemoryDatabase_Impl : AppInMemoryDatabase() {
  /**
   * Index 0 feeds getInMemoryResourceDao, 1 the group accessor, 2 the mapper accessor and 3 the
   * user accessor. Each lazy is synchronized, so there is one DAO per index.
   */
  private val metaDaoLazy = lazy(InMemoryDaoFactory(this, 0))

  private val groupDaoLazy = lazy(InMemoryDaoFactory(this, 1))

  private val mapperDaoLazy = lazy(InMemoryDaoFactory(this, 2))

  private val userDaoLazy = lazy(InMemoryDaoFactory(this, 3))

  override fun getInMemoryResourceDao(): TableClearer = metaDaoLazy.value as TableClearer

  override fun getInMemoryUserDao(): AccountMetaDao = userDaoLazy.value as AccountMetaDao

  override fun getInMemoryGroupDao(): SyncTableCleaner = groupDaoLazy.value as SyncTableCleaner

  override fun getInMemoryMapperDao(): DatabaseHolder = mapperDaoLazy.value as DatabaseHolder

  override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> =
      LinkedHashMap<KClass<*>, List<KClass<*>>>().apply {
        put(TableClearer::class, listOf())
        put(SyncTableCleaner::class, listOf())
        // Only DatabaseHolder needs a converter, SecureDataConverter; the other three DAOs map to
        // empty lists.
        put(DatabaseHolder::class, listOf(SecureDataConverter::class))
        put(AccountMetaDao::class, listOf())
      }

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList<Migration>()

  override fun createOpenDelegate(): RoomOpenDelegateMarker = DatabaseOpenCallback(this)

  /**
   * Change observers watch these nine tables. With no shadow tables or views, both maps stay
   * empty.
   */
  override fun createInvalidationTracker(): InvalidationTracker {
    val shadowTablesMap = mutableMapOf<String, String>()
    val viewTables = mutableMapOf<String, Set<String>>()
    val tableNames = arrayOf("in_memory_account_metas", "in_memory_resource_metas", "in_memory_user", "in_memory_enterprise_resource_mapper", "in_memory_advanced_search_resource_mapper", "in_memory_resource_group_resource_mapper", "personal_categories", "personal_accounts", "advanced_search_personal_accounts")
    return InvalidationTracker(this, shadowTablesMap, viewTables, *tableNames)
  }

  /**
   * Clears by table name rather than through the DAOs as clearAllTablesAsync does. The false
   * argument marks the schema as having no foreign keys.
   */
  override fun clearAllTables() {
    val _tables = arrayOf("in_memory_account_metas", "in_memory_resource_metas", "in_memory_user", "in_memory_enterprise_resource_mapper", "in_memory_advanced_search_resource_mapper", "in_memory_resource_group_resource_mapper", "personal_categories", "personal_accounts", "advanced_search_personal_accounts")
    super.performClear(false, *_tables)
  }

}
