// Stand-in for ML Kit's internal (R8) lazy instance map: c(key) gives the instance made for the key, making it on
// first use (kind 1 makes the telemetry logger for logger options).
package db

import app.support.ah_2
import app.support.ug_2

class r_2(private val kind: Int) {
    private val instances = HashMap<Any?, Any?>()

    @Synchronized
    fun c(key: Any?): Any? = instances.getOrPut(key) { ah_2(key as ug_2) }
}
