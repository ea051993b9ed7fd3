/*
 * Builds a named DataStoreHolder whose migrations come from MigrationsFactory(3) and whose work
 * runs in a scope made from DefaultScheduler.instance plus a fresh job.
 */
package app.data

import concurrent.CoroutineLauncher
import concurrent.CoroutineScopeFactory
import datastore.DataStoreHolder
import migrations.MigrationsFactory
import scheduling.DefaultScheduler

fun createDataStore(dataStoreName: String): DataStoreHolder =
    DataStoreHolder(
        dataStoreName,
        produceMigrations = MigrationsFactory(3),
        scope = CoroutineScopeFactory.create(DefaultScheduler.instance + CoroutineLauncher.createJob())
    )
