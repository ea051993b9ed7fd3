// Stand-in under R8's name for the vendor crash SDK's record builder (its core can't be had): b(throwable, meta)
// makes the record as com.zoho.apptics.crash.AppticsNonFatals does (stack trace, time, optional meta data).
package rk

import org.json.JSONObject

object e_2 {
    @JvmStatic
    fun b(throwable: Throwable, meta: JSONObject?): JSONObject {
        val record = JSONObject()
        record.put("nonfatal", throwable.stackTraceToString())
        record.put("happendat", System.currentTimeMillis())
        if (meta != null) record.put("meta", meta)
        return record
    }
}
