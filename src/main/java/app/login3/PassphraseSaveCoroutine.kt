/*
 * Builds the suspend block that saves a new passphrase: it marks the result as loading, stores the
 * passphrase in preferences, clears the resource tables on the IO dispatcher, then reports
 * success.
 */
package app.login3

import com.calvodex.pam360.core.model.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal fun passphraseSaveCoroutine(
    passphraseViewModel: PassphraseViewModel,
): suspend CoroutineScope.() -> Unit = {
    passphraseViewModel.resultState.value = NetworkState.LOADING
    passphraseViewModel.passphrasePreference.isPassphraseSet = true
    passphraseViewModel.passphrasePreference.passphrase = passphraseViewModel.passphraseValue
    withContext(Dispatchers.IO) {
        // With no resource DAO the clear is skipped and the save still reports success.
        passphraseViewModel.appDatabase.getResourceDao()?.clearTables()
    }
    passphraseViewModel.resultState.value = NetworkState.SUCCESS
}
