// Stand-in for CameraX's TagBundle under its R8 name: b is the empty bundle (TagBundle.emptyBundle()).
package f0

class a2_2 private constructor(val tags: Map<String, Any?>) {
    companion object {
        @JvmField val b = a2_2(emptyMap())
    }
}
