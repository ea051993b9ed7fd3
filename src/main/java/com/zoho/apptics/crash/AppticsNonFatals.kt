package com.zoho.apptics.crash

import app.zennonix.crash.CrashListener
import org.json.JSONObject

/**
 * Reports handled errors (non-fatals): each report becomes a stat record ("nonfatal" text,
 * "happendat" time, optional "meta") handed to every registered crash listener.
 */
object AppticsNonFatals {

    @JvmField
    val listeners = LinkedHashSet<CrashListener>()

    @JvmStatic
    fun a(throwable: Throwable) = report(throwable.stackTraceToString(), null)

    @JvmStatic
    fun b(throwable: Throwable, metaData: JSONObject?) = report(throwable.stackTraceToString(), metaData)

    @JvmStatic
    fun c(message: String, source: String) = report("$message\n\tat $source", null)

    private fun report(text: String, metaData: JSONObject?) {
        val stat = JSONObject()
        stat.put("nonfatal", text)
        stat.put("happendat", System.currentTimeMillis())
        if (metaData != null) stat.put("meta", metaData)
        for (listener in listeners.toList()) listener.addNonFatal(stat)
    }
}
