// Stand-in for a CameraX image holder that is released after use (release() hands its image back).
package camera

fun interface ReleasableImage {
    fun release()
}
