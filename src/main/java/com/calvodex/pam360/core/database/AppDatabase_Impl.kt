/*
 * Implements AppDatabase for Room. Each DAO is created on its first request and then reused. The
 * class also tells Room which converters each DAO needs, that no auto-migrations exist, and which
 * fifteen tables the database has. The same table list feeds both change tracking and
 * clearAllTables, so the two lists must change together.
 */
package com.calvodex.pam360.core.database

import app.database.coroutines.DaoFactory
import delegates.DatabaseOpenCallback
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.InvalidationTracker
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineQueries
import app.vault.AccountStatusResolver
import app.vault.SecureDataConverter
import kotlin.reflect.KClass

@Suppress("ktlint")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Index 0 feeds getOrganizationDao and index 1 feeds getResourceDao. Kotlin's default lazy is
   * synchronized, so concurrent first calls still build only one DAO each.
   */
  private val organizationDaoLazy = lazy(DaoFactory(this, 0))
  private val resourceDaoLazy = lazy(DaoFactory(this, 1))

  override fun getResourceDao(): OfflineDao = resourceDaoLazy.value as OfflineDao

  override fun getOrganizationDao(): OfflineQueries = organizationDaoLazy.value as OfflineQueries

  override fun getRequiredTypeConverterClasses(): LinkedHashMap<KClass<*>, List<KClass<*>>> =
      LinkedHashMap<KClass<*>, List<KClass<*>>>().apply {
        put(OfflineQueries::class, listOf())
        // Only OfflineDao needs converters, and it needs both of these classes; OfflineQueries
        // maps to an empty list.
        put(OfflineDao::class, listOf(SecureDataConverter::class, AccountStatusResolver::class))
      }

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = LinkedHashSet()

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = ArrayList<Migration>()

  override fun createOpenDelegate(): RoomOpenDelegateMarker = DatabaseOpenCallback(this)

  /**
   * Observers are told of writes to any of these fifteen tables. The two empty maps mean there are
   * no shadow tables or views.
   */
  override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(
          this,
          mutableMapOf(),
          mutableMapOf(),
          "organizations",
          "offline_resources",
          "offline_resources_custom_fields",
          "offline_accounts",
          "offline_accounts_custom_fields",
          "offline_passwords",
          "resource_group_resources",
          "favourite_accounts",
          "audit",
          "offline_resource_groups",
          "resource_group_sub_groups",
          "personal_categories",
          "personal_category_default_fields",
          "personal_category_custom_fields",
          "personal_accounts",
      )

  /**
   * Deletes every row of the same fifteen tables. The true argument marks the schema as having
   * foreign keys.
   */
  override fun clearAllTables() = super.performClear(true, "organizations", "offline_resources", "offline_resources_custom_fields", "offline_accounts", "offline_accounts_custom_fields", "offline_passwords", "resource_group_resources", "favourite_accounts", "audit", "offline_resource_groups", "resource_group_sub_groups", "personal_categories", "personal_category_default_fields", "personal_category_custom_fields", "personal_accounts")
}
