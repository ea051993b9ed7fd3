// Stand-in for Coil's internal ExifData: the rotation in degrees and whether the image is mirrored.
package decoding

class OrientationInfo(val rotationDegrees: Int, val isFlipped: Boolean) {
    companion object {
        @JvmField val NONE = OrientationInfo(0, false)
    }
}
