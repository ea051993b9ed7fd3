/*
 * Runs one of nineteen numbered suspend bodies, or a default body, each acting on a single target
 * cast from Any? to the type that body expects. The bodies cover loading data for screens into
 * LiveData, database clean-ups, view tweaks after a delay, crash recording and a device integrity
 * check for the login screen. The constructors fix the kind, and invoke switches on it, so a
 * target of the wrong type for its kind fails with ClassCastException only when invoked. Kinds 1,
 * 5 and 15 share one pattern: post LOADING, stop early in offline mode, call a repository, then
 * map Success, Failure and NetworkError to list and state posts. The private extensions at the end
 * give readable names to the members these bodies use.
 */
package app.security

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.r0_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.z_2
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import appdata.AppDataManager
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.response.AdvancedSearchFilter
import com.calvodex.pam360.core.model.response.PasswordRequestListResponse
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.organization.OrganizationActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.zoho.apptics.crash.AppticsCrashTracker
import com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel
import app.accounts.query.MaintenanceQuery
import app.data.v7_2
import app.crypto.DeferredTask
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.ServerSocket
import java.util.Scanner
import kotlin.io.use
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import personal.ui.PersonalAccountsFragment
import login.SecurityCheckResult
import offline.OfflineDataViewModel
import app.organization.list.OrganizationViewModel
import app.splash.SplashFragment
import app.offline.db.DbQueryFunction
import app.passwordrequest.PasswordRequestViewModel
import app.ui.hilt.AdvancedSearchViewModel
import app.resource.ui.ResourceFragment
import app.paging2.RootDetector
import domain.search.DomainAdvancedSearchFilter
import sorting.ItemComparator
import sshkey.SshKeyViewModel
import sync.SyncViewModel
import ui.accountdetails.AccountDetailBottomSheet
import ui2.BottomSheetNavigationFragment
import app.support.startBlinkAnimation as blink
import app.support.clearValue
import app.support.createSearchFilters as getOfflineSearchFilters
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.accounts.query.OfflineDao
import app.accounts.query.OfflineQueries
import app.network2.AccountApi
import app.offline.OfflineModeDelegate
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import ui.binding.AbstractResourceBinding
import ui2.BottomSheetViewModel

/**
 * Suspend body shared by several screens: [kind] picks the body and [target] is the object it works on.
 * For kind 8, [label] carries the remaining TOTP time.
 */
class SuspendTask private constructor(val kind: Int, var label: Int, val target: Any?) : suspend (CoroutineScope) -> Any?
{
    /**
     * Builds kind 8 for the TOTP countdown; remaining is stored in label and read once per invoke.
     */
    constructor(remaining: Int, fragment: AccountDetailBottomSheet) : this(8, remaining, fragment)

    /**
     * Used for every kind except 8; label stays 0, and no kind except 8 reads it. The argument
     * order is target first, then kind, which is the reverse of the primary constructor.
     */
    constructor(target: Any?, kind: Int) : this(kind, 0, target)

    /**
     * Each branch yields Unit except kind 4, which returns whatever its call produces. Kinds 2,
     * 15, 18 and the default branch move their final step to Dispatchers.Main with withContext,
     * and the rest run on the caller's context.
     */
    override suspend fun invoke(scope: CoroutineScope): Any?
    {
        // Kinds 0 to 18 are matched explicitly. Any other value treats `target` as an
        // SplashFragment.
        return when (kind)
        {
            // Kind 0 runs the deferred task and discards its result.
            0 ->
            {
                (target as DeferredTask).invoke()
                Unit
            }
            1 ->
            {
                // Kind 1 loads SSH keys. It posts LOADING first, so observers see progress before
                // any early return.
                val viewModel = target as SshKeyViewModel
                val sshKeys = viewModel.sshKeys
                val networkState = viewModel.networkState
                // i posts through postValue, so it may be called off the main thread. If LOADING
                // and a final state are both posted before the main thread runs, observers may
                // only see the final one.
                networkState.i(NetworkState.LOADING)
                // In offline mode the list is cleared and NETWORK_ERROR is posted with the offline
                // prompt and code 404, without calling the repository. The return exits invoke
                // itself, skipping the when below.
                if ((viewModel.settings.instance as SettingsPreferences).offlineMode)
                {
                    sshKeys.clearValue()
                    val state = NetworkState.NETWORK_ERROR
                    state.message = viewModel.context.getString(R.string.ssh_keys_fragment_offline_prompt)
                    state.code = 404
                    networkState.i(state)
                    return Unit
                }
                // Every result type either clears or fills sshKeys before posting a state, so an
                // error state is never shown next to keys from an earlier load.
                when (val result = viewModel.repository.fetchSshKeys())
                {
                    is Success<*> ->
                    {
                        // The keys are sorted with ItemComparator built with argument 2. The
                        // sorted list is kept on the view model as sortedKeys and is also posted.
                        viewModel.sortedKeys = (result.data as Iterable<Any?>).sortedWith(ItemComparator(viewModel, 2))
                        sshKeys.i(viewModel.sortedKeys)
                        networkState.i(NetworkState.SUCCESS)
                    }
                    is Failure ->
                    {
                        sshKeys.clearValue()
                        // The message and code are written onto the FAILED value itself, which is
                        // then posted.
                        val state = NetworkState.FAILED
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                    is NetworkError ->
                    {
                        sshKeys.clearValue()
                        val state = NetworkState.NETWORK_ERROR
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                }
                Unit
            }
            2 ->
            {
                // Kind 2 clears the in-memory database, then runs its main-thread block. Because
                // clearData suspends until clearing finishes, the block never starts before the
                // tables are empty.
                val activity = target as OrganizationActivity
                activity.appInMemoryDatabase.clearData()
                withContext(Dispatchers.Main, bk.c_2(activity, null, 7))
                Unit
            }
            3 ->
            {
                // Kind 3 reads organizations through DbQueryFunction(26) and posts the list to the
                // view model's orgs LiveData.
                val viewModel = target as OrganizationViewModel
                val orgDetailDao = viewModel.database.orgDetailDao()
                val orgDetails = v7_2.e(orgDetailDao.db, true, false, DbQueryFunction(26)) as List<OrgDetail>
                viewModel.orgDetails.i(orgDetails)
                Unit
            }
            // Kind 4 is the only branch whose result is passed back to the caller instead of Unit.
            4 -> bk.t_2.v((target as qk.g_2).c, ak.b_2(2, null, 17))
            5 ->
            {
                // Kind 5 loads pending password requests with the same flow as kind 1, but it
                // never clears the request list on the offline or error paths.
                val viewModel = target as PasswordRequestViewModel
                val networkState = viewModel.networkState
                networkState.i(NetworkState.LOADING)
                val offlineMode = (viewModel.settings.instance as SettingsPreferences).offlineMode
                // Offline mode posts NETWORK_ERROR with code 503 and no message, and the service
                // is not called.
                if (offlineMode)
                {
                    val state = NetworkState.NETWORK_ERROR
                    state.code = 503
                    networkState.i(state)
                    return Unit
                }
                when (val result = viewModel.repository.fetchPasswordRequests())
                {
                    is Success<*> ->
                    {
                        // Flattens grouped responses into one list, stamping each request with its
                        // group's requester name, full name and id. For example, two responses
                        // holding 3 and 2 requests yield one list of 5. The request objects are
                        // changed in place by map.
                        val requests = ArrayList<Any?>()
                        for (response in result.data as Iterable<PasswordRequestListResponse>)
                        {
                            requests.addAll(response.passwordRequestList.map { request ->
                                request.requesterName = response.requesterName
                                request.requesterFullName = response.requesterFullName
                                request.requesterId = response.requesterId
                                request
                            })
                        }
                        viewModel.passwordRequests.i(requests)
                        networkState.i(NetworkState.SUCCESS)
                    }
                    is Failure ->
                    {
                        val state = NetworkState.FAILED
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                    is NetworkError ->
                    {
                        val state = NetworkState.NETWORK_ERROR
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                }
                Unit
            }
            6 ->
            {
                // Kind 6 records a throwable with the crash tracker.
                val throwable = target as Throwable
                try
                {
                    // React Native JS errors are reported elsewhere
                    try
                    {
                        // The class is looked up by name, so this works whether or not it is on
                        // the classpath. A matching throwable ends the kind without recording it,
                        // while a missing class is swallowed and recording goes ahead.
                        if (Class.forName("com.facebook.react.common.JavascriptException").isInstance(throwable)) {
                            return Unit
                        }
                    }
                    catch (_: ClassNotFoundException) { }
                    // The throwable is converted by rk.e_2.b, and the result is passed to the
                    // recorder's g together with rk.c_2.b.
                    val crashRecorder = AppticsCrashTracker.v.value as fk.x_2
                    val crashJson = rk.e_2.b(throwable, null)
                    (crashRecorder as fk.p0_2).g(crashJson, rk.c_2.b)
                }
                catch (e: Exception)
                {
                    // Any Exception or Error while recording ends the kind here, so the na.g_2.n
                    // call below runs only after recording succeeded.
                    return Unit
                }
                catch (e: Error)
                {
                    return Unit
                }
                try
                {
                    // Exceptions and Errors from this follow-up call are swallowed.
                    na.g_2.n()
                }
                catch (_: Exception) { }
                catch (_: Error) { }
                Unit
            }
            // Kind 7 deletes all offline data through the resource DAO's clearTables.
            7 ->
            {
                (target as OfflineDataViewModel).database.offlineDataDao().deleteAll()
                Unit
            }
            8 ->
            {
                // Kind 8 updates the TOTP field. Above 20, it resets the running-out flag and
                // applies the normal colour on every tick. At 20 or below, the warning colour and
                // blink are applied only on the first such tick, because isTimeRunningOut then
                // stays true. For example, 22, 21, 20, 19 recolours at 22 and 21, blinks once at
                // 20, and at 19 only updates the progress.
                val fragment = target as AccountDetailBottomSheet
                val remaining = label
                if (remaining > 20)
                {
                    fragment.isTimeRunningOut = false
                    fragment.passwordBinding?.fieldValue?.setTextColor(fragment.resources.getColor(R.color.totp_more_time_available_color, null))
                }
                else if (!fragment.isTimeRunningOut)
                {
                    fragment.isTimeRunningOut = true
                    fragment.passwordBinding?.fieldValue?.setTextColor(fragment.resources.getColor(R.color.totp_no_time_available_color, null))
                    fragment.passwordBinding?.fieldValue?.let { it.blink() }
                }
                // Progress is set on every tick in either case, with remaining used directly as
                // the progress value.
                fragment.passwordBinding?.progressBar?.setProgress(remaining)
                Unit
            }
            9 ->
            {
                // Kind 9 runs MaintenanceQuery(3) against the in-memory user DAO's database.
                val syncDao = (target as SyncViewModel).database.syncDao()
                v7_2.e(syncDao.db, false, true, MaintenanceQuery(3))
                Unit
            }
            10 ->
            {
                // Kind 10 resets MainActivity's isPendingAction flag 3000 ms after it starts. If
                // the coroutine is cancelled during the delay, the flag is not reset.
                delay(3000L)
                (target as MainActivity).exitPressedOnce = false
                Unit
            }
            11 ->
            {
                val fragment = target as BottomSheetNavigationFragment
                val viewModel = fragment.viewModel
                // Kind 11 uses the same organization query as kind 3, but only the count matters
                // here: more than one makes the name clickable with a trailing arrow icon, and
                // otherwise the click and the icon are removed.
                val orgs = v7_2.e(viewModel.database.orgDetailDao().db, true, false, DbQueryFunction(26)) as List<*>
                // The organization name only leads somewhere when there is more than one organization
                if (orgs.size > 1)
                {
                    fragment.orgName.isClickable = true
                    fragment.orgName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0)
                }
                else
                {
                    fragment.orgName.isClickable = false
                    fragment.orgName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
                Unit
            }
            12 ->
            {
                (target as ul.u_2).b(vl.s_2.c)
                Unit
            }
            13 ->
            {
                val feedbackState = ZennonixFeedbackModuleImpl.getNetworkLogUploader().b
                ul.k0_2.g(sk.f_2(feedbackState, 2), bk.c_2(target as ZennonixFeedbackViewModel, null, 9))
                Unit
            }
            14 ->
            {
                val fragment = target as ResourceFragment
                // Kind 14 reads itemCount only after a 100 ms delay. A count of zero shows the
                // empty state, and any other count hides it and jumps the list back to position 0.
                delay(100L)
                if (fragment.resourceAdapter.itemCount == 0)
                {
                    fragment.showEmptyView(true)
                }
                else
                {
                    fragment.showEmptyView(false)
                    fragment.binding.recyclerView.h0(0)
                }
                Unit
            }
            15 ->
            {
                // Kind 15 loads advanced-search filters, posting LOADING first like kinds 1 and 5.
                val viewModel = target as AdvancedSearchViewModel
                val searchFilters = viewModel.searchFilters
                val context = viewModel.context
                val networkState = viewModel.networkState
                networkState.i(NetworkState.LOADING)
                val offlineMode = (viewModel.settings.instance as SettingsPreferences).offlineMode
                // In offline mode, filters built locally from the context are posted with SUCCESS,
                // and no network call is made.
                if (offlineMode)
                {
                    searchFilters.i(getOfflineSearchFilters(context))
                    networkState.i(NetworkState.SUCCESS)
                    return Unit
                }
                when (val result = viewModel.repository.fetchSearchFilters())
                {
                    is Success<*> ->
                    {
                        // Known column codes get localized labels, and any other column keeps the
                        // server's display name. For example, LOGIN shows the user-account string,
                        // while a column named OWNER keeps whatever name the server sent.
                        val filterItems = (result.data as List<AdvancedSearchFilter>).map { filter ->
                            val searchColumn = filter.searchColumn
                            val displayName = when (filter.searchColumn)
                            {
                                "LOCATION" -> context.getString(R.string.enterprise_advance_search_filter_location)
                                "IPADDRESS" -> context.getString(R.string.enterprise_advance_search_filter_dns_name)
                                "RESOURCEURL" -> context.getString(R.string.enterprise_advance_search_filter_resource_url)
                                "DOMAINNAME" -> context.getString(R.string.enterprise_advance_search_filter_domain_name)
                                "RESOURCE_NAME" -> context.getString(R.string.enterprise_advance_search_filter_resource_name)
                                "LOGIN" -> context.getString(R.string.enterprise_advance_search_filter_user_account)
                                "OPERATINGSYSTEM" -> context.getString(R.string.enterprise_advance_search_filter_resource_type)
                                "DEPARTMENT" -> context.getString(R.string.enterprise_advance_search_filter_department)
                                "RESOURCEDESC" -> context.getString(R.string.enterprise_advance_search_filter_resource_description)
                                else -> filter.searchColumnDisplayName
                            }
                            DomainAdvancedSearchFilter(searchColumn, displayName, filter.searchType)
                        }.toMutableList()
                        // The default filter is inserted at index 0, so it always comes before the
                        // server filters in the posted list.
                        filterItems.add(0, viewModel.defaultFilter)
                        searchFilters.i(filterItems)
                        networkState.i(NetworkState.SUCCESS)
                    }
                    is Failure ->
                    {
                        // Failure and NetworkError are handled by main-thread blocks built by z_2
                        // with 12 and 13. Unlike kinds 1 and 5, no state is posted directly in
                        // this branch for them.
                        withContext(Dispatchers.Main, z_2(viewModel, result, null, 12) as suspend (CoroutineScope) -> Any?)
                    }
                    is NetworkError ->
                    {
                        withContext(Dispatchers.Main, z_2(viewModel, result, null, 13) as suspend (CoroutineScope) -> Any?)
                    }
                }
                Unit
            }
            16 ->
            {
                // Kind 16 waits 100 ms, then jumps the personal accounts list to position 0.
                delay(100L)
                (target as PersonalAccountsFragment).binding.recyclerView.h0(0)
                Unit
            }
            17 ->
            {
                // Kind 17 clears the manager's storage using its context.
                val manager = target as AppDataManager
                manager.storage.clear(manager.context)
                Unit
            }
            18 ->
            {
                val activity = target as LoginActivity
                // The device check runs in this coroutine's own context, and only the handling of
                // its result moves to the main thread.
                val isCompromised = checkDeviceSecurity(activity)
                withContext(Dispatchers.Main, SecurityCheckResult(isCompromised, activity, null))
                Unit
            }
            else ->
            {
                // Every kind outside 0 to 18 lands here. The block runs against the fragment's
                // view lifecycle, on Dispatchers.Main.immediate, which runs it without a
                // re-dispatch when already on the main thread.
                val fragment = target as SplashFragment
                val viewLifecycleOwner = fragment.D()
                val block = bk.c_2(fragment, null, 10)
                viewLifecycleOwner.b()
                val lifecycle = viewLifecycleOwner.y
                withContext(Dispatchers.Main.immediate, v0_2(lifecycle, block, null))
                Unit
            }
        }
    }

    /**
     * Returns true at the first sign of a rooted, hooked or emulated device, checking in a fixed
     * order: listed packages, binaries, build properties, writable protected mounts, the test-keys
     * tag, su on the PATH, hooking packages and class, an instrumentation scan, then emulator
     * build fields and properties. It returns false only when every step passes. Shell and file
     * steps that throw count as nothing found.
     */
    private suspend fun checkDeviceSecurity(context: LoginActivity): Boolean
    {
        val packageManager = context.packageManager

        // 1. Έλεγχος Magisk/SuperUser Packages
        for (pkg in RootDetector.rootPackages)
        {
            try
            {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the return means the package is present.
                packageManager.getPackageInfo(pkg, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) { }
        }

        // 2. Root cloaking apps
        var rootCloaked = false
        // Stops at the first installed cloaking package; a single match is enough to report the
        // device.
        for (pkg in RootDetector.rootCloakingPackages)
        {
            try
            {
                packageManager.getPackageInfo(pkg, 0)
                rootCloaked = true
                break
            }
            catch (_: PackageManager.NameNotFoundException) { }
        }
        if (rootCloaked) {
            return true
        }

        // 3. su / magisk / busybox binaries
        if (RootDetector.binaryExists("su") || RootDetector.binaryExists("magisk") || RootDetector.binaryExists("busybox")) {
            return true
        }


        // 4. Check Build Properties
        val mountProps = mapOf("ro.debuggable" to "1", "ro.secure" to "0", "service.adb.root" to "1", "ro.build.selinux" to "0")
        // Every line is tested against every unsafe pair. A line matches when it contains both the
        // key and the value in brackets, for example a line holding ro.secure and [0]. A null
        // result skips this step.
        val getPropOutput = RootDetector.getSystemProperties()

        if (getPropOutput != null)
        {
            for (line in getPropOutput)
            {
                for ((key, unsafeValue) in mountProps)
                {
                    if (line.contains(key) && line.contains("[$unsafeValue]")) {
                        return true
                    }
                }
            }
        }

        // 5. Check System Mounts
        var mountLines: Array<String>? = null
        var mountProcess: Process? = null

        try
        {
            // The \A delimiter makes next() return the whole output as one token. Empty output
            // throws NoSuchElementException, which is caught like IOException and leaves
            // mountLines null, so the mount step is skipped.
            val mount = Runtime.getRuntime().exec("mount")
            mountProcess = mount
            val inputStream: InputStream? = mount.inputStream
            if (inputStream != null) {
                Scanner(inputStream).useDelimiter("\\A").use { scanner ->
                    val output = scanner.next()
                    mountLines = output.split("\n").toTypedArray()
                }
            }
        }
        catch (ex: IOException)
        {
            na.g_2.d()
        }
        catch (ex: NoSuchElementException)
        {
            na.g_2.d()
        }
        finally
        {
            // The mount process is destroyed in finally, whether or not the read succeeded.
            mountProcess?.destroy()
        }

        if (mountLines != null)
        {
            for (line in mountLines)
            {
                val lineElements = line.split(" ")
                // Lines with fewer than six space-separated fields are skipped. Field 2 is taken
                // as the mount point and field 5 as the options; for example, "dev on /system type
                // ext4 (rw,seclabel)" gives /system and "(rw,seclabel)".
                if (lineElements.size < 6) continue

                val storagePath = lineElements[2]
                val mountOptions = lineElements[5]

                for (rootable_item in RootDetector.protectedPaths)
                    if (storagePath.equals(rootable_item, ignoreCase = true))
                    {
                        // Parentheses are stripped before splitting on commas, so "(rw,seclabel)"
                        // yields rw and seclabel. Only an option exactly equal to rw, ignoring
                        // case, reports the device.
                        val options = mountOptions.replace("(","").replace(")","")
                        val optionItems = options.split(",")
                        if (optionItems.any { message -> message.equals("rw", ignoreCase = true)}) {
                            return true
                        }
                    }
            }
        }

        // 6. Test Keys
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true
        }

        // 7. su binary on the PATH
        var process: Process? = null
        // Any first line of output from which su counts as found. Any Throwable gives false after
        // destroying the process, if it was started.
        val suFound = try
        {
            val suProcess = Runtime.getRuntime().exec(arrayOf("which", "su"))
            process = suProcess
            val bufferedReader = BufferedReader(InputStreamReader(suProcess.inputStream))
            val found = bufferedReader.readLine() != null
            suProcess.destroy()
            found
        }
        catch (e: Throwable)
        {
            process?.destroy()
            false
        }
        if (suFound) {
            return true
        }

        // 8. Xposed
        var xposedFound = false
        for (pkg in RootDetector.xposedPackages)
        {
            try
            {
                packageManager.getPackageInfo(pkg, 0)
                xposedFound = true
                break
            }
            catch (_: PackageManager.NameNotFoundException) { }
        }
        if (xposedFound) {
            return true
        }

        try
        {
            // The class is only on the classpath when a hooking framework is loaded into this
            // process, so finding it returns true.
            Class.forName("de.robv.android.xposed.XposedBridge")
            return true
        }
        catch (_: ClassNotFoundException) { }

        // 9. Frida: only when its default port is taken, look for its libraries in the process maps
        val fridaDetected = try
        {
            // If binding port 27042 succeeds, the socket is closed at once and the step ends false
            // without reading any files. Only an IOException on binding leads to scanning
            // /proc/self/maps for the listed library names. Read errors there are swallowed and
            // count as not found.
            ServerSocket(27042).use { }
            false
        }
        catch (ex: IOException)
        {
            var found = false
            try
            {
                val mapsFile = File("/proc/self/maps")
                if (mapsFile.exists())
                {
                    BufferedReader(InputStreamReader(FileInputStream(mapsFile), Charsets.UTF_8), 8192).use { reader ->
                        for (line in reader.lineSequence())
                        {
                            if (RootDetector.fridaLibraries.any { line.contains(it) })
                            {
                                found = true
                                break
                            }
                        }
                    }
                }
            }
            catch (ex: Exception) { }
            found
        }

        if (fridaDetected) {
            return true
        }

        // 10. Emulators
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MODEL.contains("sdk_gphone") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("vbox86p") || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") || Build.HARDWARE.contains("vbox86") || Build.BOARD.contains("goldfish"))
        {
            // Any single field match is enough, for example a HARDWARE value of ranchu or a
            // PRODUCT containing sdk.
            return true
        }

        // This is a list of pairs rather than a map because ro.hardware appears twice; a map would
        // keep only its last value.
        val emulators = listOf("ro.kernel.qemu" to "1", "ro.boot.qemu" to "1", "ro.hardware" to "goldfish", "ro.hardware" to "ranchu", "ro.product.device" to "generic")
        // Properties are read again here and matched with the same key and bracketed-value test as
        // step 4, but with pairs in the outer loop.
        val emulatorPropOutput = RootDetector.getSystemProperties()

        if (emulatorPropOutput != null)
        {
            for ((key, value) in emulators)
            {
                for (line in emulatorPropOutput)
                {
                    if (line.contains(key) && line.contains("[$value]")) {
                        return true
                    }
                }
            }
        }

        // Reached only when every step found nothing.
        return false
    }

}

// What the kinds above read, under the names the tree's classes give it.
private fun <T> MutableLiveData<T>.i(value: T) = postValue(value)
/**
 * Exposes the delegate's settingsPreferences as Any, which is why each offline-mode check casts it
 * to SettingsPreferences.
 */
private val OfflineModeDelegate.instance: Any get() = settingsPreferences
private val OrganizationActivity.appInMemoryDatabase get() = database
/**
 * Suspends until all in-memory tables are cleared; kind 2 relies on this finishing before its
 * main-thread step.
 */
private suspend fun AppInMemoryDatabase.clearData() = clearAllTablesAsync()
private val OrganizationViewModel.database get() = appDatabase
private val OrganizationViewModel.orgDetails get() = orgs
private fun AppDatabase.orgDetailDao() = getOrganizationDao()
private val OfflineQueries.db get() = database
private val PasswordRequestViewModel.networkState get() = fetchingState
private val PasswordRequestViewModel.settings get() = offlineModeDelegate
private val PasswordRequestViewModel.repository get() = passwordRequestService
/**
 * The cast is unchecked at run time, so it lets kind 5 post a List<Any?> to pendingRequests
 * without any type check.
 */
@Suppress("UNCHECKED_CAST")
private val PasswordRequestViewModel.passwordRequests get() = pendingRequests as MutableLiveData<List<Any?>>
private fun AppDatabase.offlineDataDao() = getResourceDao()
private suspend fun OfflineDao.deleteAll() = clearTables()
private fun AppInMemoryDatabase.syncDao() = getInMemoryUserDao()
/**
 * Maps exitPressedOnce onto MainActivity's isPendingAction, so kind 10 writes that flag.
 */
private var MainActivity.exitPressedOnce: Boolean
    get() = isPendingAction
    set(value) { isPendingAction = value }
/**
 * Reads the lazy delegate's value and casts it to BottomSheetViewModel on each access.
 */
private val BottomSheetNavigationFragment.viewModel get() = viewModelDelegate.value as BottomSheetViewModel
private val BottomSheetViewModel.database get() = appDatabase
/**
 * Forwards to ResourceFragment.showEmptyState, passing this fragment and the flag.
 */
private fun ResourceFragment.showEmptyView(show: Boolean) = ResourceFragment.showEmptyState(this, show)
private val AbstractResourceBinding.recyclerView get() = resourceRecyclerView
/**
 * scrollToPosition jumps straight to the position without a smooth-scroll animation.
 */
private fun RecyclerView.h0(position: Int) = scrollToPosition(position)
private val AdvancedSearchViewModel.settings get() = offlineModeDelegate
private val AdvancedSearchViewModel.repository get() = accountService
private suspend fun AccountApi.fetchSearchFilters() = fetchAdvancedSearchColumns()
/**
 * Returns the fragment's view lifecycle owner. Fragment throws IllegalStateException if this is
 * called while the fragment has no view.
 */
private fun Fragment.D() = viewLifecycleOwner
private fun LifecycleOwner.b() = lifecycle
/**
 * Returns the same lifecycle as b; the default branch reads it through y.
 */
private val LifecycleOwner.y get() = lifecycle
