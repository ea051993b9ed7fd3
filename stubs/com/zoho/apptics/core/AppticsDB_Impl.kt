// Stand-in for the Room-generated implementation of the vendor SDK's database (see AppticsDB.kt beside it; the
// SDK core can't be had; analytics.SdkDatabase extends it): the type androidx.lifecycle.z_2 casts the DAO's database to.
package com.zoho.apptics.core

abstract class AppticsDB_Impl : AppticsDB()
