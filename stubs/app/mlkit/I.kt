// Stand-in for the vendor analytics SDK's engagement-stats DAO (R8's app.mlkit.I; the SDK core that defines it
// can't be had): the database it works on, the stats store of the SDK's schema (analytics.SdkStatsDatabase).
package app.mlkit

import androidx.room.RoomDatabase

class I {
    val database: RoomDatabase get() = analytics.SdkStatsDatabase.instance
}
