// Stand-in for CameraX's ImageReaderProxy under R8's member names (a height, b width, e image format, s max images,
// d/t acquire latest/next image, g clear listener, p set listener).
package f0

import android.view.Surface
import java.util.concurrent.Executor

interface w0_2 {
    fun a(): Int
    fun b(): Int
    fun e(): Int
    fun s(): Int
    fun d(): d0.s0_2?
    fun t(): d0.s0_2?
    fun g()
    fun close()
    fun getSurface(): Surface?
    fun p(listener: v0_2, executor: Executor)
}
