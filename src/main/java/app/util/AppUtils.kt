/*
 * Gathers one adapter class and a set of static helpers. An AppUtils instance implements several
 * library callback interfaces at once, and its kind field decides which object create builds. The
 * companion's helpers all read shared state from AppContextHolder (its context or its
 * preferences). They pass log calls to the planted Timber trees, report network country, network
 * type, connection status and screen orientation, and read analytics and preference flags. They
 * also schedule one unique WorkManager sync job, check a package's signing certificates against
 * known lists, and open a single spinner bottom sheet.
 */
package app.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk
import androidx.camera.core.impl.Quirks
import androidx.fragment.app.FragmentManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import timber.log.Timber
import com.google.android.gms.tasks.OnFailureListener
import com.google.crypto.tink.subtle.EngineWrapper
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.mlkit.common.sdkinternal.model.ModelFileHelper as df_e_2
import com.google.mlkit.common.sdkinternal.MlKitContext as xe_f_2
import com.google.mlkit.common.sdkinternal.Cleaner as xe_a_2
import com.google.mlkit.common.sdkinternal.CloseGuard.Factory as xe_b_2
import analytics.AnalyticsModule
import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import app.db.ScreenOrientation
import app.spinner.SpinnerBottomSheet
import appcontext.AppContextHolder
import com.zoho.apptics.core.StatsSyncWorker
import java.security.Provider
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher

/**
 * kind is read only by create. Value 5 selects one factory and every other value selects the
 * other.
 */
class AppUtils(@JvmField val kind: Int) : x6.b_2, EngineWrapper<Any>, ComponentFactory<Any>, OnFailureListener {

    /**
     * This constructor always fixes kind at 1, so create on such an instance takes the else
     * branch.
     */
    constructor(quirks: Quirks) : this(1) {
        quirks.contains(UseTorchAsFlashQuirk::class.java)
    }

    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    /**
     * A null provider falls back to the default provider lookup. A given provider must itself
     * offer the transformation, or Cipher.getInstance throws.
     */
    override fun getInstance(transformation: String, provider: Provider?): Any {
        if (provider == null) {
            return Cipher.getInstance(transformation)
        }
        return Cipher.getInstance(transformation, provider)
    }

    /**
     * For kind 5 this builds df_e_2 from the container's xe_f_2. For any other kind, including 1
     * from the Quirks constructor, it builds xe_b_2 from xe_a_2. Each dependency is resolved from
     * the container at call time.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            5 -> df_e_2(container.get(xe_f_2::class.java))
            else -> xe_b_2(container.get(xe_a_2::class.java))
        }
    }

    companion object {
        @JvmStatic
        fun forwardInfo(vararg args: Any?) {
            // The first argument becomes the message (null when there are no args or the first is
            // null), and the rest become format arguments. Each planted tree is called directly.
            // For example, forwardInfo("%s items", 3) makes every tree log i("%s items", 3).
            for (logger in Timber.forest()) {
                logger.i(args.firstOrNull()?.toString(), *args.drop(1).toTypedArray())
            }
        }

        @JvmStatic
        fun forwardDebug(vararg args: Any?) {
            // Same argument split as forwardInfo, at debug level.
            for (logger in Timber.forest()) {
                logger.d(args.firstOrNull()?.toString(), *args.drop(1).toTypedArray())
            }
        }

        @JvmStatic
        fun forwardError(vararg args: Any?) {
            // Same argument split as forwardInfo, at error level. A Throwable is passed only as a
            // format argument, not as the error parameter.
            for (logger in Timber.forest()) {
                logger.e(args.firstOrNull()?.toString(), *args.drop(1).toTypedArray())
            }
        }

        @JvmStatic
        fun getNetworkCountry(): String {
            val context = AppContextHolder.context
            val country =
                try {
                    val telephonyManager =
                        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // A Locale with an empty language and the ISO code as its region gives the
                    // country's display name in the default locale. For example, "us" gives
                    // "United States" in an English locale, while an empty code gives "". Any
                    // Throwable, such as a failed cast, also yields "".
                    Locale("", telephonyManager.networkCountryIso).displayName
                } catch (e: Throwable) {
                    return ""
                }
            return country
        }

        @JvmStatic
        fun getNetworkType(): String {
            val context = AppContextHolder.context
            val default = "Unknown"
            // The result stays "Unknown" unless the active network is connected and of mobile
            // type.
            var networkType = "Unknown"

            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected &&
                    activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
                ) {
                    // Each subtype is mapped to a generation label. For example, 13 gives "4G" and
                    // 20 gives "5G", while a value with no branch, such as 16, gives "Unknown".
                    when (activeNetworkInfo.subtype) {
                        1 -> networkType = "2G"
                        2 -> networkType = "2G"
                        3 -> networkType = "3G"
                        4 -> networkType = "2G"
                        5 -> networkType = "3G"
                        6 -> networkType = "3G"
                        7 -> networkType = "2G"
                        8 -> networkType = "3G"
                        9 -> networkType = "3G"
                        10 -> networkType = "3G"
                        11 -> networkType = "2G"
                        12 -> networkType = "3G"
                        13 -> networkType = "4G"
                        14 -> networkType = "3G"
                        15 -> networkType = "3G"
                        18 -> networkType = "4G"
                        20 -> networkType = "5G"
                        else -> networkType = default
                    }
                }
            } catch (e: Exception) {
                return default
            }
            return networkType
        }

        @JvmStatic
        fun getConnectionStatus(): Int {
            val context = AppContextHolder.context
            try {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                // Returns 0 when an active network is connected, and -1 when there is none or it
                // is not connected. An exception inside the try also returns 0, the same value as
                // connected.
                return if (activeNetworkInfo != null &&
                    activeNetworkInfo.isConnected
                ) {
                    0
                } else {
                    -1
                }
            } catch (e: Exception) {
                return 0
            }
        }

        @JvmStatic
        fun getScreenOrientation(): ScreenOrientation {
            val context = AppContextHolder.context
            val display = context.resources.configuration.orientation
            // Portrait maps to PORTRAIT. Landscape and every other value, such as an undefined
            // orientation, map to LANDSCAPE.
            val screenOrientation = when (display) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    ScreenOrientation.PORTRAIT
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    ScreenOrientation.LANDSCAPE
                }

                else -> {
                    ScreenOrientation.LANDSCAPE
                }
            }
            return screenOrientation
        }

        @JvmStatic
        fun getModuleId(module: AnalyticsModule): Int? {
            // Matches by identity (===), not equals, and takes the first such session. The result
            // is null when no session holds this exact module instance.
            return ZennonixSessionBase.sessions.firstOrNull { it.appInfo === module }
                ?.appInfo?.typeId
        }

        @JvmStatic
        fun isAnalyticsEnabled(): Boolean {
            // toBoolean is true only for "true" in any letter case. Any other flag text, such as
            // "1" or "yes", gives false.
            return ZennonixUtils.getResourceProcessor().getDebugFlag().toBoolean()
        }

        /** The SDK's debug-log switch (the same flag as isAnalyticsEnabled). */
        @JvmStatic
        fun isDebugEnabled(): Boolean = isAnalyticsEnabled()

        /**
         * Reads the same flag as isAnalyticsEnabled, so the two can never differ.
         */
        @JvmStatic
        fun isDebugLoggingEnabled(): Boolean = isAnalyticsEnabled()

        /**
         * Defaults to true when the preference has never been written.
         */
        @JvmStatic
        fun isErrorTrackingEnabled(): Boolean =
            AppContextHolder.preferences.getBoolean("error_tracking_status", true)

        @JvmStatic
        fun scheduleStatsSync() {
            try {

                // The positional arguments require a connected network and, through the fourth
                // flag, a battery that is not low. The -1 delays and the empty set add no
                // content-URI triggers.
                val constraints =
                        Constraints(
                                NetworkType.CONNECTED,
                                false,
                                false,
                                true,
                                false,
                                -1L,
                                -1L,
                                emptySet()
                        )
                // The job runs once, no sooner than 5 minutes after enqueueing, and its result is
                // kept for at least 60 minutes. The tag is the same string as the unique work
                // name.
                val immediateSyncRequest =
                        OneTimeWorkRequest.Builder(StatsSyncWorker::class.java)
                                .setConstraints(constraints)
                                .setInitialDelay(5L, TimeUnit.MINUTES)
                                .keepResultsForAtLeast(60L, TimeUnit.MINUTES)
                                .addTag("ZennonixStatsSync")
                                .build()

                val workManager = WorkManager.getInstance(AppContextHolder.context)

                // REPLACE cancels any pending job with this name. Calling again within 5 minutes
                // therefore restarts the delay, so repeated calls keep postponing the sync.
                workManager.enqueueUniqueWork(
                        "ZennonixStatsSync",
                        ExistingWorkPolicy.REPLACE,
                        immediateSyncRequest
                )

            } catch (e: IllegalStateException) {
                // WorkManager.getInstance throws IllegalStateException when WorkManager is not
                // initialised. That error is swallowed here and logged only when the debug flag is
                // on.
                if (isAnalyticsEnabled()) {
                    Log.e("Zennonix Debug", "ZennonixModule", e)
                }
            }
        }

        @JvmStatic
        fun isGoogleSignatureValid(pkg: PackageInfo?): Boolean {
            if (pkg == null) {
                return false
            }
            // flags is 1 for any package other than the two listed names. For those two names it
            // is 1 only when applicationInfo has the system or updated-system bit, and 0 when that
            // bit is missing or applicationInfo is null.
            val flags =
                if (pkg.packageName == "com.android.vending" ||
                    pkg.packageName == "com.google.android.gms"
                ) {
                    val applicationInfo = pkg.applicationInfo
                    (if (applicationInfo != null) {
                        if ((
                                applicationInfo.flags and
                                    (ApplicationInfo.FLAG_SYSTEM or
                                        ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)
                            ) !=
                            0
                        ) {
                            1
                        } else {
                            0
                        }
                    } else {
                        0
                    })
                } else {
                    1
                }
            try {
                // flags chooses between the lists na.m_2.c and na.m_2.b.
                val signatureSet =
                    if (flags != 0) {
                        na.m_2.c
                    } else {
                        na.m_2.b
                    }
                val signingInfo = pkg.signingInfo
                val signingCertificateHistory = ArrayList<ByteArray>()
                // The history is collected only for a single signer that has a non-null history.
                // Multiple signers or missing signingInfo leave the list empty, and the throw
                // below then sends control to the catch fallback.
                if (signingInfo != null && !signingInfo.hasMultipleSigners() &&
                    signingInfo.signingCertificateHistory != null
                ) {
                    for (signature in signingInfo.signingCertificateHistory) {
                        signingCertificateHistory.add(signature.toByteArray())
                    }
                }
                if (signingCertificateHistory.isEmpty()) {
                    throw IllegalArgumentException(
                        "Unable to obtain package certificate history."
                    )
                }
                // Returns true on the first byte-for-byte match of any certificate against any
                // list entry. A fresh iterator restarts the scan of the whole list for each
                // certificate.
                for (certificate in signingCertificateHistory) {
                    val iterator = signatureSet.listIterator(0)
                    while (iterator.hasNext()) {
                        if (Arrays.equals(certificate, iterator.next() as ByteArray)) {
                            return true
                        }
                    }
                }
                return false
            } catch (e: IllegalArgumentException) {
                Log.i("GoogleSignatureVerifier", "package info is not set correctly")
                // The fallback checks the package's signatures instead. A nonzero flags accepts
                // any entry of na.m_2.a, and zero accepts only its first entry.
                val signature =
                    if (flags != 0) {
                        findMatchingSignature(pkg, *na.m_2.a)
                    } else {
                        findMatchingSignature(pkg, na.m_2.a[0])
                    }
                if (signature != null) {
                    return true
                } else {
                    return false
                }
            }
        }

        @JvmStatic
        fun findMatchingSignature(info: PackageInfo, vararg knownSignatures: na.k): na.k? {
            // Returns null when signatures is null, and also when there is more than one
            // signature, after logging a warning. Exactly one signature is wrapped in na.l and
            // compared by == (equals) against each known entry, and the first equal entry is
            // returned.
            val signatures = info.signatures
            if (signatures != null) {
                if (signatures.size != 1) {
                    Log.w("GoogleSignatureVerifier", "Package has more than one signature.")
                    return null
                }
                val signature = na.l(signatures[0].toByteArray())
                for (i in knownSignatures.indices) {
                    if (knownSignatures[i] == signature) {
                        return knownSignatures[i]
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun showSpinnerBottomSheet(
            fragmentManager: FragmentManager,
            title: String,
            spinnerList: List<String>,
            selectedIndex: Int,
            requestCode: String,
            info: String?
        ) {
            // Check if a sheet is already open
            if (fragmentManager.findFragmentByTag("spinner_bottom_sheet") != null) return

            // When a sheet with this tag already exists, the call has returned above without
            // updating it, so a new title, list or selection is dropped, not queued.
            val sheet = SpinnerBottomSheet()
            // These keys are how SpinnerBottomSheet receives its inputs. selectedIndex is stored
            // under "arg_selected_ordinal", and "arg_info" is left out entirely when info is null.
            val args = Bundle().apply {
                putString("arg_title", title)
                putStringArray("arg_spinner_list", spinnerList.toTypedArray())
                putInt("arg_selected_ordinal", selectedIndex)
                putString("arg_request_code", requestCode)
                info?.let { putString("arg_info", it) }
            }
            sheet.arguments = args
            // The tag must match the one checked by the guard above for that guard to find this
            // sheet.
            sheet.show(fragmentManager, "spinner_bottom_sheet")
        }

        @JvmStatic
        fun isVersionArchived(): Boolean {
            val prefs = AppContextHolder.preferences
            // Returns false when the preference has never been written.
            val isVersionArchived = prefs.getBoolean("is_version_archived", false)
            return isVersionArchived
        }

        /**
         * Starts as null, so every reader must handle the null case.
         */
        @JvmField
        var instance: AppUtils? = null
    }
}

/** AppUtils.showSpinnerBottomSheet on a fragment manager (a form field's drop-down opens the sheet so). */
fun FragmentManager.showSpinnerBottomSheet(title: String, spinnerList: List<String>, selectedIndex: Int, requestCode: String, info: String?) =
    AppUtils.showSpinnerBottomSheet(this, title, spinnerList, selectedIndex, requestCode, info)
