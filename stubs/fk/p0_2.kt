// Stand-in under R8's name for the vendor crash SDK's crash recorder (its core, which stores records in the SDK's
// database and uploads them, can't be had): g(record, kind) accepts a record and neither stores nor sends it;
// h is the context its sync work runs in.
package fk

import org.json.JSONObject

class p0_2 : x_2 {
    @JvmField val h: kotlin.coroutines.CoroutineContext = kotlinx.coroutines.Dispatchers.IO

    fun g(record: JSONObject, kind: rk.c_2) {}
}
