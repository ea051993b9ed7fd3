// Stand-in for compose-animation's AnimationVector as the merged Animatable code calls it (internal size/get/set).
package animation

class ValueVector(@JvmField val values: FloatArray) {
    fun size(): Int = values.size

    fun get(index: Int): Float = values[index]

    fun set(value: Float, index: Int) {
        values[index] = value
    }
}
