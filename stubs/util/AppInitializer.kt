// Stand-in for play-services-oss-licenses' internal licence-list loader (not served here): initialize() reads the raw
// "third_party_license_metadata" resource, one "offset:length name" line per licence, into licence entries.
package util

import android.app.Application

object AppInitializer {
    @JvmStatic
    fun initialize(application: Application): ArrayList<gb.x1_2> {
        val res = application.resources
        val id = res.getIdentifier("third_party_license_metadata", "raw", application.packageName)
        val licenses = ArrayList<gb.x1_2>()
        res.openRawResource(id).bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() }.forEach { line ->
                val (position, name) = line.split(' ', limit = 2)
                val (offset, length) = position.split(':')
                licenses.add(gb.x1_2(offset.toLong(), length.toInt(), name))
            }
        }
        return licenses
    }
}
