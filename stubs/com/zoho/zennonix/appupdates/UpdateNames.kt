// The members com/zoho/zennonix/appupdates/ZennonixInAppUpdates.kt calls under other names: the alert data's store
// URL and update type (its customStoreUrl and option), the update module's live data (a()), and under R8's names
// Play's AppUpdateManager's completeUpdate (a()) and getAppUpdateInfo (c()) and its task's addOnSuccessListener (b()).
package com.zoho.zennonix.appupdates

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task

internal val app.update.AppUpdateAlertData.storeUrl get() = customStoreUrl

internal val app.update.AppUpdateAlertData.updateType get() = option

internal val AppUpdateModuleImpl.appUpdateData get() = a()

internal fun j5.b_2.a() = completeUpdate()

internal fun j5.b_2.c() = appUpdateInfo

internal fun <T> Task<T>.b(listener: OnSuccessListener<in T>) = addOnSuccessListener(listener)
