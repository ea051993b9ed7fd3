// Stand-in for the vendor analytics SDK core's Room database (the SDK core that defines and opens it can't be
// had, so no instance is made here): the type the app's hub cases name, with the non-fatal stats DAO they read.
package com.zoho.apptics.core

import app.zennonix.crash.NonFatalStatDao
import l7.f0_2

abstract class AppticsDB : f0_2() {
    abstract fun L(): NonFatalStatDao

    /** The SDK's reset (analytics/RatingsConfigLambda.kt tag 0): every table emptied. */
    fun d() = clearAllTables()
}
