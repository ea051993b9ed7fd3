// Stand-in for Okio's File.toOkioPath() (top-level okio.Path.Companion.toOkioPath) in the static form the
// tree calls; it hands on to the real function.
package paths

import java.io.File
import okio.Path
import okio.Path.Companion.toOkioPath

object FilePaths {
    @JvmStatic
    fun fromFile(file: File): Path = file.toOkioPath()
}
