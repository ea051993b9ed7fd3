/*
 * A key of two ints whose equality uses only a and b, with a hash built from both plus a fixed
 * constant; className takes part in neither.
 */
package app.ui2

import android.graphics.Color

import hashing.HashCodes

data class PairKey(val a: Int, val b: Int) {
    val className = PairKey::class.java.name

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other is PairKey){
            return this.a == other.a && this.b == other.b
        }
        return false
    }

    override fun hashCode(): Int {
        var result = b.hashCode() * 31
        result = HashCodes.combine(a, result, 31)
        // Adding the same constant to every hash keeps equal keys hashing alike.
        return Color.LTGRAY.hashCode() + result
    }
}
