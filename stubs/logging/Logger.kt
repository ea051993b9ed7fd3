// Stand-in name for CameraX's Logger: error hands on to the real Logger.e.
package logging

object Logger {
    @JvmStatic
    fun error(tag: String, message: String) = androidx.camera.core.Logger.e(tag, message)
}
