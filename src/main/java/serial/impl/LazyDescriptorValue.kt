/*
 * A no-argument function over an AnrTracker whose kind picks what it computes. Kind 0 resolves the
 * owner's source, kind 1 collects the descriptors of the source's type parameter serializers, and
 * any other kind derives a hash from the owner's name, its type parameters and their serial names
 * and kinds.
 */
package serial.impl

import app.support.SerialKind
import descriptors.SerialDescriptor

class LazyDescriptorValue(
    val owner: AnrTracker,
    val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Throws NullPointerException when owner.source is null.
        0 -> owner.source!!.resolve()
        // A null source or an empty descriptor list both fall back to the shared
        // DbKey.EMPTY_DESCRIPTORS instead of a new empty array.
        1 -> owner.source?.let { source ->
            source.typeParametersSerializers().mapTo(ArrayList<SerialDescriptor?>()) { it.descriptor }.takeIf { descriptors: ArrayList<SerialDescriptor?> ->
                descriptors.isNotEmpty()
            }?.toTypedArray()
        } ?: DbKey.EMPTY_DESCRIPTORS
        else -> {
            // Combines the name and type parameter hashes with separate hashes of the
            // serial names and kinds of each descriptor returned by typeParameter.
            val hash: Int =
                (31 * owner.name().hashCode()) + owner.typeParamsLazy.value.contentHashCode()
            var namesHash = 1
            var index: Int = owner.typeParametersCount()
            // index counts down while the count minus index counts up, so with two type parameters
            // the loop visits typeParameter(0) and then typeParameter(1).
            while (index > 0) {
                val typeParameterDescriptor = owner.typeParameter(owner.typeParametersCount() - index).serialName()
                namesHash =
                    (31* namesHash) + (typeParameterDescriptor?.hashCode() ?: 0)
                        index--
            }
            var kindsHash = 1
            var index1: Int =
                owner.typeParametersCount()
            while (index1 > 0) {
                val typeParameterDescriptor2: SerialKind? =
                    owner.typeParameter(owner.typeParametersCount() - index1).kind
                kindsHash = (31 * kindsHash) + (typeParameterDescriptor2?.hashCode() ?: 0)
                index1--
            }
            (hash * 31 + namesHash) * 31 + kindsHash
        }
    }
}
