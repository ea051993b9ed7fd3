// Stand-in for the vendor analytics SDK core's Room database (the SDK core that defines and opens it can't be
// had): the type the app's hub cases name, with the non-fatal and ANR stats DAOs they read (the tree's NonFatalStatDao and DatabaseAccess) (on the stats store,
// analytics.SdkStatsDatabase, which holds the NonFatalStats and ANRStats tables) and the session core's DAOs;
// the one instance is analytics.SdkDatabase (stubs/analytics/SdkStore.kt), a plain SQLite store.
package com.zoho.apptics.core

import app.zennonix.crash.NonFatalStatDao
import l7.f0_2

abstract class AppticsDB : f0_2() {
    internal abstract fun L(): NonFatalStatDao
    internal abstract fun E(): app.zennonix.crash.DatabaseAccess

    // The session core's DAOs (tokens, device details, users by device, users): analytics.SdkDatabase
    // (stubs/analytics/SdkStore.kt) is the open store.
    abstract fun K(): analytics.JwtInfoDao
    abstract fun H(): analytics.DeviceInfoDao
    abstract fun N(): analytics.UserDao
    abstract fun userDao(): analytics.UserDao

    /** The SDK's reset (analytics/RatingsConfigLambda.kt tag 0): every table emptied. */
    fun d() = clearAllTables()

    // The stats tables' DAOs (engagements, crashes, push stats): analytics.SdkStatsDatabase is their Room store.
    fun I(): analytics.EngagementStatsDao = analytics.SdkStatsDatabase.instance.engagementDao
    fun G(): analytics.CrashStatDao = analytics.SdkStatsDatabase.instance.crashDao
    fun M(): analytics.PNStatsDao = analytics.SdkStatsDatabase.instance.pnStatsDao
}
