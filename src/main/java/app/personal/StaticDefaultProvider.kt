/*
 * A Function0 that returns a default value chosen by id, such as Unit, null, booleans, a float,
 * bottom sheets, Material3 Shapes and Typography, or TextStyle.Default. The branch is evaluated on
 * each call, so ids that construct objects give a fresh instance every time. Ids outside 0 to 28
 * throw IllegalStateException.
 */
package app.personal

import app.domain.select.DomainSelectionSheet
import androidx.compose.ui.text.TextStyle
import app.login2.MessageBottomSheet
import ui.accountdetails.ResourceDetailBottomSheet
import androidx.window.layout.WindowInfoTracker
import androidx.compose.material3.Typography
import androidx.compose.material3.Shapes

class StaticDefaultProvider(
    private val id: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val defaultValue = when (id) {
                0 -> Unit
                1 -> Unit
                2 -> MessageBottomSheet()
                3 -> DomainSelectionSheet()
                4 -> null
                5 -> {
                    // Maps each key of base32Alphabet to its position written as a five-digit
                    // binary string. For example, index 2 gives "00010" and index 31 gives
                    // "11111"; with up to 32 keys, every index fits in five digits.
                    val result = totp.ui.AlertHelper.base32Alphabet.value.keys.withIndex()
                        .associate { it.value to it.index.toString(2).padStart(5, '0') }
                    result
                }
                6 -> {
                // Any Throwable raised during the class loading or the lookup makes this id return
                // null instead of propagating.
                try {
                    val loader = WindowInfoTracker::class.java.classLoader

                    // Without a class loader there is no factory, so the result is null.
                    val factory = if (loader != null)
                        p8.e_2(loader, m8.b_2(loader, 1))
                    else null

                    val component = factory?.a()
                    if (component != null) {
                        val bridge = m8.b_2(loader!!, 1)
                        // Choose the adapter matching the vendor API level
                        val level = n8.f_2.a()
                        // Levels 9 and above, 6 to 8, 2 to 5 and exactly 1 each pick their own
                        // adapter; a level below 1 falls to the no-argument branch.
                        when {
                            level >= 9 -> r8.f_2(component, bridge)
                            level >= 6 -> r8.e_2(component, bridge)
                            level >= 2 -> r8.d_2(component, bridge)
                            level == 1 -> r8.c_2(component, bridge)
                            else -> r8.a_2()
                        }
                    } else null
                } catch (e: Throwable) {
                    null
                }
                }
                7 -> null
                8 -> q1.c_2.b
                9 -> Unit
                10 -> Unit
                11 -> Unit
                12 -> Unit
                13 -> ResourceDetailBottomSheet()
                14 -> t1.l.a
                15 -> t1.m_2.a
                16 -> t1.f_2.c(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1,
                        65535)
                17 -> true
                18 -> 1.0f
                19 -> true
                20 -> f4.f_2(48)
                21 -> false
                22 -> t1.g0_2.a
                23 -> false
                24 -> Shapes()
                25 -> t1.x0_2()
                26 -> f4.f_2(0)
                27 -> TextStyle.Default
                28 -> Typography()
                else -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            }
        return defaultValue
    }
}
