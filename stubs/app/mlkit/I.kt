// Stand-in for the vendor analytics SDK's engagement-stats DAO (R8's app.mlkit.I; the SDK core that defines it
// can't be had): the database it works on, the SDK's own (AppticsDB), which is never opened here.
package app.mlkit

import androidx.room.RoomDatabase

class I {
    lateinit var database: RoomDatabase
}
