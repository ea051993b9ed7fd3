/*
 * Runs one of several unrelated one-shot actions on receiver, chosen by label, as a coroutine body
 * with no suspension points. Callers build an instance with a receiver and a label. invoke makes a
 * fresh copy through create, bound to the given continuation, and runs invokeSuspend on it at
 * once, so each call returns the chosen branch's result directly. Here label picks a branch rather
 * than a resume state, and it is never advanced. Each branch casts receiver to the type it needs,
 * so a receiver of another type fails with ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package analytics

import android.app.Application
import android.os.Environment

import androidx.lifecycle.f1_2

import com.calvodex.pam360.feature.organization.OrganizationActivity
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel

import certificates.ui.CertsFragment
import app.splash.SplashFragment
import com.calvodex.pam360.core.preferences.ServerPreferences
import app.license.LoadedState
import app.license.LicenseViewModel
import tracking.DelayTask
import util.AppInitializer
import app.support.ViewExtensions
import app.tasks.SuspendTask

import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import okio.blackholeSink
import okio.buffer

import rl.i0_2
import r9.g
import r9.l

/**
 * Coroutine body shared by several callers; [label] selects which block runs on [receiver].
 */
class StartupCoroutine(
    @JvmField val receiver: Any?,
    continuation: Continuation<Any?>?,
    @JvmField val label: Int
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    /**
     * The value argument is ignored; only receiver, label and the new completion carry over to the
     * copy.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StartupCoroutine(receiver, completion as Continuation<Any?>, label) as Continuation<Unit>

    /**
     * p1 is dropped inside create, and p2 must be a Continuation or the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StartupCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, so no branch runs for it.
        result.getOrThrow()
        when (label) {

            0 -> {
                // The value is unused; reading this companion field is enough to make
                // ZennonixSessionBase's companion, including its init block, initialize first.
                val sessions = ZennonixSessionBase.sessions

                return Unit
            }

            1 -> {
                // The receiver's own preferences are cleared first, then those of every registered
                // session. apply updates memory at once and writes to disk in the background, so
                // this branch does not wait for the disk.
                val editor = (receiver as SyncStorage).preferences.edit()
                editor.clear()
                editor.apply()

                ZennonixSessionBase.sessions.forEach {
                    val editor = it.getPreferences().edit()
                    editor.clear()
                    editor.apply()
                }

                return Unit
            }

            2 -> {
                (receiver as CertsFragment).binding.recyclerView.k0(0)

                return Unit
            }

            3 -> {

                // Every step runs while holding the receiver's monitor, and the branch returns at
                // once when Z1 is false or a2 is true.
                synchronized(receiver as j9.d_2) {
                    if (!(receiver as j9.d_2).Z1 || (receiver as j9.d_2).a2) {
                        return Unit
                    }
                    // An IOException from W only sets b2, so the Y step below still gets its
                    // chance.
                    try {
                        (receiver as j9.d_2).W()
                    } catch (e: IOException) {
                        (receiver as j9.d_2).b2 = true
                    }
                    try {
                        // Y runs only when Z is at least 2000 (1999 skips it). An IOException from
                        // it sets c2 and replaces X1 with a buffered okio blackhole sink, so later
                        // writes through X1 are discarded.
                        if ((receiver as j9.d_2).Z >= 2000) {
                            (receiver as j9.d_2).Y()
                        }
                    } catch (e: IOException) {
                        (receiver as j9.d_2).c2 = true
                        (receiver as j9.d_2).X1 = blackholeSink().buffer()
                    }
                }

                return Unit
            }

            4 -> {

                val viewModel = (receiver as LicenseViewModel)
                // A refresh is launched only while the state is not yet LoadedState.
                if (viewModel.uiState.value !is LoadedState) {
                    i0_2.o(f1_2.j(viewModel), null, null, SuspendTask(viewModel, null, 19), 3)
                }

                return Unit
            }

            5 -> {
                // Whatever AppInitializer.initialize returns becomes this coroutine's result,
                // unlike the branches that return Unit.
                return AppInitializer.initialize(receiver as Application)
            }

            6 -> {

                // The Callable's result is returned as it is, and anything call throws leaves
                // invokeSuspend uncaught.
                return (receiver as Callable<*>).call()
            }

            7 -> {

                (receiver as OrganizationActivity).returnToMain()

                return Unit
            }

            8 -> {
                (receiver as r9.s_2).run {
                    // Runs only when w is non-null: x is read into lifecycle before y.l(null), g
                    // is then called on it as written, and w is set to null in every case.
                    w?.run {
                        val lifecycle = x
                        y.l(null)
                        w?.run { lifecycle.g(this) }
                        lifecycle.g(this)
                    }
                    w = null
                }

                return Unit
            }

            9 -> {
                (receiver as ZennonixFeedbackViewModel).run {
                    q()
                    r(false)
                }

                return Unit
            }

            10 -> {
                (receiver as SplashFragment).run {
                    // Copies values from the legacy encrypted preferences into serverPreferences
                    // and organizationPreferences, then shows the upgrade prompt and deletes the
                    // old preference file and database, so every read comes before the deletion.
                    val initialTime = System.currentTimeMillis()
                    binding.infoTextView.text = A(R.string.generic_loading)
                    ViewExtensions.animateIn(binding.infoTextView, 3)

                    val serverName = legacyPreferenceReader.readString(_legacyPreferences, "server_name")
                    serverName?.let { serverPreferences.setServerUrl("https://$it") }
                    var serverSet = false

                    val serverPort = legacyPreferenceReader.readString(_legacyPreferences, "server_port")
                    serverPort?.let {
                        serverPreferences.setServerUrl("${serverPreferences.serverUrl}:$it")
                        serverSet = true
                    }

                    val conditionTitle = legacyPreferenceReader.readString(_legacyPreferences, "TermsAndConditionsTitle")
                    conditionTitle?.let { serverPreferences.setTermsTitle(it) }
                    val conditionMessage = legacyPreferenceReader.readString(_legacyPreferences, "TermsAndConditionsMessage")
                    conditionMessage?.let { serverPreferences.setTermsMessage(it) }

                    val policyTitle = legacyPreferenceReader.readString(_legacyPreferences, "privacyPolicyTitle")
                    policyTitle?.let { serverPreferences.setPrivacyTitle(it) }
                    val policyMessage = legacyPreferenceReader.readString(_legacyPreferences, "privacyPolicyMessage")
                    policyMessage?.let { serverPreferences.setPrivacyMessage(it) }

                    // build_version is parsed as an Int, with "0" used when it is missing. 0 is
                    // saved as an empty build number and any other value as its digits, e.g. "42"
                    // stays "42". A non-numeric stored value makes toInt throw
                    // NumberFormatException.
                    val buildVersion = legacyPreferenceReader.readStringOrDefault(_legacyPreferences, "build_version", 0.toString())!!.toInt()
                    serverPreferences.setBuildNumber(if (buildVersion == 0) "" else buildVersion.toString())

                    val rebrandLogoName = legacyPreferenceReader.readString(_legacyPreferences, "rebrandLogoName")
                    rebrandLogoName?.let { serverPreferences.setRebrandLogoName(it) }

                    val orgName = legacyPreferenceReader.readString(_legacyPreferences, "org_url_name")
                    orgName?.let { organizationPreferences.setLoggedInOrgUrlName(it) }

                    // A missing is_msp_enabled reads as "false", which stores MSP supported as
                    // false; confirmation copies that value.
                    serverPreferences.setMSPSupported(java.lang.Boolean.parseBoolean("${legacyPreferenceReader.readStringOrDefault(_legacyPreferences, "is_msp_enabled", false.toString())}"))
                    serverPreferences.setMspServerConfirmed(serverPreferences.isMSPSupported())
                    serverPreferences.setServerSet(serverSet)

                    val timeInterval = System.currentTimeMillis() - initialTime
                    // loaderTime tops the elapsed migration time up to 2000 ms: 300 ms elapsed
                    // gives 1700, and 2000 or more gives 0.
                    val loaderTime: Long = if (timeInterval >= 2000) 0 else (2000 - timeInterval)
                    i0_2.q(DelayTask(loaderTime, this, null))

                    binding.infoTextView.text = A(R.string.generic_encryption_upgraded) + A(R.string.generic_user_re_login_prompt)
                    ViewExtensions.animateIn(binding.infoTextView, 3)

                    val dataDirectory = Environment.getDataDirectory()
                    val packageName = f0().packageName
                    // The path is built by hand as <data directory>/data/<package
                    // name>/shared_prefs/pmp_preference.xml. A missing file is skipped, and
                    // deleteDatabase is called either way.
                    val sharedPreferencePath = "$dataDirectory/data/$packageName/shared_prefs/pmp_preference.xml"
                    val file = File(sharedPreferencePath)
                    if (file.exists()) {
                        file.delete()
                    }
                    f0().deleteDatabase("pmp.db")

                    ViewExtensions.animateIn(binding.okayBtn, 3)
                }

                return Unit
            }

            else -> {
                (receiver as (Any?) -> Any?).invoke(null)

                // Any label outside 0 to 10 treats receiver as a one-argument function called with
                // null; its result is dropped and Unit is returned.
                return Unit
            }
        }
    }
}

// Label 2 scrolls the list with smoothScrollToPosition (RecyclerView's R8 name k0).
private fun androidx.recyclerview.widget.RecyclerView.k0(position: Int) = smoothScrollToPosition(position)

// Label 10 runs on the splash screen: its message view and continue button, getString/requireContext under their
// R8 names, the legacy preferences it opened with Encryptor as their reader, and the preference setters by their
// Java names.
private val app.databinding.ServerConfigBinding.infoTextView get() = messageView
private val app.databinding.ServerConfigBinding.okayBtn get() = continueButton
private fun androidx.fragment.app.Fragment.A(id: Int): String = getString(id)
private fun androidx.fragment.app.Fragment.f0(): android.content.Context = requireContext()
private val SplashFragment.legacyPreferenceReader get() = crypto.Encryptor
/**
 * The !! makes label 10 throw NullPointerException when legacySharedPreferences is null, before
 * any migrated value is written.
 */
private val SplashFragment._legacyPreferences get() = legacySharedPreferences!!
private fun crypto.Encryptor.readString(prefs: android.content.SharedPreferences, key: String) = getDecryptedPreference(prefs, key)
private fun crypto.Encryptor.readStringOrDefault(prefs: android.content.SharedPreferences, key: String, default: String) =
    decryptPreference(prefs, key, default)
private fun ServerPreferences.setServerUrl(value: String) { serverUrl = value }
private fun ServerPreferences.setTermsTitle(value: String) { termsTitle = value }
private fun ServerPreferences.setTermsMessage(value: String) { termsMessage = value }
private fun ServerPreferences.setPrivacyTitle(value: String) { privacyTitle = value }
private fun ServerPreferences.setPrivacyMessage(value: String) { privacyMessage = value }
private fun ServerPreferences.setBuildNumber(value: String) { buildNumber = value }
private fun ServerPreferences.setRebrandLogoName(value: String) { rebrandLogoName = value }
private fun ServerPreferences.setMSPSupported(value: Boolean) { isMSPSupported = value }
private fun ServerPreferences.isMSPSupported() = isMSPSupported
private fun ServerPreferences.setMspServerConfirmed(value: Boolean) { isMspServerConfirmed = value }
private fun ServerPreferences.setServerSet(value: Boolean) { isServerSet = value }
private fun com.calvodex.pam360.core.preferences.OrganizationPreferences.setLoggedInOrgUrlName(value: String) {
    loggedInOrgUrlName = value
}
