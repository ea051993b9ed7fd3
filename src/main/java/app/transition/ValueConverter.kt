/*
 * Converts animated values to and from vectors, choosing the conversion by kind. Kind 0 turns a
 * color into an Oklab vector, kind 1 pairs that converter with a back-conversion to a given color
 * space, kinds 2 and 3 move between packed points and two-float vectors, and any other kind
 * returns a spring spec.
 */
package app.transition

import colorspace.ColorSpaceInfo
import colorspace.ColorSpaceRegistry
import graphics.PackedPoint
import graphics.ValueLong
import motion.AnimationSpecs
import motion.ConverterPair
import motion.Vector2
import motion.Vector4

class ValueConverter(val kind: Int) : (Any?) -> Any?{

    override fun invoke(t1d: Any?): Any? {
        return when (kind) {
            0 -> {
                val converted = (t1d as ValueLong).convert(ColorSpaceRegistry.oklab)
                val red = converted.red
                val green = converted.green
                val blue = converted.blue
                val alpha = converted.alpha
                // Alpha goes first in the vector, which is the order MultiActionFunction kind 1
                // expects when rebuilding the color.
                Vector4(alpha, red, green, blue)
            }
            1 -> {
                val colorSpace = (t1d as ColorSpaceInfo)
                ConverterPair(
                    rectFromPacked,
                    MultiActionFunction(colorSpace, 1)
                )
            }
            2 -> {
                val packed = (t1d as PackedPoint)
                Vector2(
                    packed.x,
                    packed.y
                )
            }
            3 -> {

                val point = (t1d as Vector2)
                val x = point.v1.toRawBits().toLong()
                // The low half is masked because negative raw bits would sign-extend over the high
                // half. For example, x = 1.0f and y = 2.0f pack to 0x3F80000040000000.
                val y = point.v2.toRawBits().toLong() and 0xFFFFFFFFL
                PackedPoint((x shl 32) or y)
            }
            else -> {
                AnimationSpecs.springSpec(0.0f, 0.0f, null, 7)
            }
        }

    }
    companion object{

        /**
         * Shared instances to pass as converters; each name stands for the kind number it is built
         * with.
         */
        val rectFromPacked = ValueConverter(0)
        val packedFromOffset = ValueConverter(1)
        val offsetFromPacked = ValueConverter(2)
        val packedFromSize = ValueConverter(3)
        val sizeFromPacked = ValueConverter(4)
    }
}
