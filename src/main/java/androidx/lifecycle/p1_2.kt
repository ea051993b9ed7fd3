/*
 * Builds derived q0_2 values from an r0_2 source. a seeds the result with the transformed current
 * value and forwards later values through n1_2 code 0. b turns each value into another o0_2 and
 * seeds from it when that is initialized. Both register the source on the result with l and an
 * o1_2 wrapper before returning it.
 */
package androidx.lifecycle

import kotlin.jvm.internal.Ref

object p1_2 {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <X, Y>
            a(
        source: r0_2<X>,
        transform: (X) -> Y
    ): q0_2<Y> {

        // The result starts with the transformed value only when the source already holds one,
        // meaning it is initialized. Otherwise it starts empty.
        val result: q0_2<Y> =
            if (source.isInitialized) {

                // For example, a source holding 3 with transform x * 2 gives a result that starts
                // at 6.
                q0_2(
                    transform(source.value as X)
                )

            } else {

                q0_2()
            }

        val mediator =
            n1_2(
                0,
                result,
                transform
            )

        result.l(
            source,
            o1_2(mediator)
        )

        return result
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <X, Y>
            b(
        source: r0_2<X>,
        transform: (X) -> o0_2<Y>?
    ): q0_2<Y> {

        // Starts empty and is handed to m1_2 together with the transform and the result.
        val ref = Ref.ObjectRef<o0_2<Y>?>()

        val result: q0_2<Y> =
            if (source.isInitialized) {

                val src =
                    transform(source.value as X)

                // Seeding needs the inner source to be both non-null and initialized; if either is
                // missing, the result starts empty.
                if (
                    src != null
                    && src.isInitialized
                ) {

                    q0_2(
                        src.value as Y
                    )

                } else {

                    q0_2()
                }

            } else {

                q0_2()
            }

        val mediator =
            m1_2(
                transform,
                ref,
                result,
                0
            )

        result.l(
            source,
            o1_2(mediator)
        )

        return result
    }
}
