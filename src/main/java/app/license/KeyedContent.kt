/*
 * Composable content for one LicenseDetailKey. It records in the dirty bits whether the key
 * changed and skips when nothing did; otherwise it shows sf_2.a for key.index with a remembered
 * back action.
 */
package app.license

import app.support.sf_2

class KeyedContent(
    val navigation: LicenseViewModel,
    val licenseKey: k2.r_2<Any>
) : (LicenseDetailKey, y1.s_2, Int) -> Unit {

    override fun invoke(key: LicenseDetailKey, composer: y1.s_2, changed: Int) {
        var dirty = changed
        // When bits 6 are clear, the caller gave no change information, so composer.f(key)
        // decides: 4 for changed, 2 for the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.f(key)) 4 else 2)
        }
        if (composer.R(dirty and 1, (dirty and 0x13) != 18)) {
            val index = key.index
            var onBack = composer.M()
            // The IndexedTask is built only while the slot still holds y1.o_2.a, then stored, so
            // later recompositions reuse the same instance.
            if (onBack === y1.o_2.a) {
                onBack = IndexedTask(licenseKey, 0)
                composer.m0(onBack)
            }
            sf_2.a(index, navigation, onBack as () -> Unit, composer, 384)
        } else {
            composer.U()
        }
    }
}
