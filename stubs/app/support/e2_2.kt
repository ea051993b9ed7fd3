// Stand-in for CameraX's Logger under R8's name: c = e (error with throwable).
package app.support

import android.util.Log

object e2_2 {
    fun c(tag: String, message: String, error: Throwable?) { Log.e(tag, message, error) }
}
