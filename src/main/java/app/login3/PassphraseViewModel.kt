/*
 * Holds the passphrase screen's state: visibility toggles, the typed and confirmed values, and the
 * result states it observes. passphraseValue, passphrasePreference and appDatabase are public so
 * the save coroutine can read and write them, and logout is passed on to the logout manager with
 * the caller's context and scope.
 */
package app.login3

import android.content.Context
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.offline.OfflineModeDelegate
import app.login2.IntTag
import session.LogoutManager
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.PassphrasePreferences
import com.calvodex.pam360.core.preferences.ServerPreferences
import kotlinx.coroutines.CoroutineScope

class PassphraseViewModel(
    private val context: Context,
    private val logoutDelegate: LogoutManager,
    private val offlineModeDelegate: OfflineModeDelegate,
    val passphrasePreference: PassphrasePreferences,
    private val serverPreferences: ServerPreferences,
    val appDatabase: AppDatabase,
) : ViewModel() {

    /**
     * Must be assigned before it is read, or reading it throws.
     */
    lateinit var passphraseEvent: IntTag
    var isPassphraseVisible = false
    var isConfirmPassphraseVisible = false
    var isPassphraseSet = false
    var isValidated = false
    var passphrase = ""
    /**
     * The value the save coroutine stores as the passphrase.
     */
    var passphraseValue = ""
    var confirmPassphrase = ""

    val loadingState = MediatorLiveData<NetworkState>()
    /**
     * Nullable, so it can be left empty until a save starts; the save coroutine sets LOADING, then
     * SUCCESS.
     */
    val resultState = MutableLiveData<NetworkState?>()

    fun performLogout(context: Context, coroutineScope: CoroutineScope) = logoutDelegate.logoutLiveData(context, coroutineScope)

}
