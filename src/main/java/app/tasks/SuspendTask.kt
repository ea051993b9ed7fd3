/*
 * Packs many unrelated suspend actions into one function object: the kind fixed at construction
 * selects a branch of invoke, which casts the stored target to the type that branch expects and
 * runs its work. Several branches load data for a view model by posting LOADING, calling a
 * certificate service and then publishing the items with a SUCCESS, FAILED or NETWORK_ERROR state
 * that carries the result's message and code. Other branches wait a fixed delay before resetting a
 * flag or updating the UI, and some move work to another dispatcher with withContext. Kind and
 * target must agree, because a mismatch fails at the cast with ClassCastException.
 */
package app.tasks

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.work.WorkManager
import cache.CacheCleaner
import app.certificate.detail.CertificateDetailViewModel
import certificates.ui.CertsFragment
import certificates.CertificatesViewModel
import com.calvodex.pam360.core.model.CertDetailsBody
import com.calvodex.pam360.core.model.KMPRequest
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.remotesession.RemoteSessionActivity
import com.calvodex.pam360.feature.settings.SettingsActivity
import com.calvodex.pmp.R
import csr.CsrListViewModel
import extensions.clearItems
import app.ui.AdvanceSearchFilterFragment
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import loading.DelayedLoadingViewModel
import org.json.JSONObject
import app.resource.ui.ResourceFragment
import app.model.Failure
import app.model.NetworkError
import app.model.Success
import app.qrscanner.QrScannerFragment
import status.StatusViewModel
import app.web.WebFragment
import kotlinx.coroutines.channels.ClosedSendChannelException
import app.license.LoadedState
import app.license.ErrorState

/**
 * Suspend block whose work is picked by [kind]; [target] is the object it works on
 * and [index] an extra position argument used by the list scroll block.
 */
class SuspendTask private constructor(
    private val kind: Int,
    private val target: Any?,
    private val index: Int,
) : suspend (Any?) -> Any? {

    /**
     * With no arguments the task always runs branch 2, which reads its store from dk.b_2.q and
     * never touches target.
     */
    constructor() : this(2, null, 0)

    /**
     * General form: target is stored as given and index is 0, so this suits every branch except
     * 22.
     */
    constructor(target: Any?, kind: Int) : this(kind, target, 0)

    /**
     * The view model becomes the target and the given kind picks the branch; only model and kind
     * are stored, and index is 0.
     */
    constructor(model: androidx.lifecycle.ViewModel, completion: kotlin.coroutines.Continuation<*>?, kind: Int) : this(kind, model, 0)

    /**
     * Fixes kind to 22 so that index is the position handed to the list scroll branch.
     */
    constructor(state: k1.v_2, index: Int) : this(22, state, index)

    /**
     * Any kind from 0 to 28 has its own branch, and every other value falls through to the CSR
     * list load in else. Branches return Unit except 11, 18 and 28, whose results are described at
     * those branches.
     */
    override suspend fun invoke(scope: Any?): Any? {
        when (kind) {
            0 -> {
                val resolver = target as PersonalFragment
                PersonalFragment.resolveCategoryOnOpen(resolver)
                return Unit
            }
            1 -> {
                // The flag is cleared only after three seconds. If the coroutine is cancelled
                // during the delay, the flag keeps its current value.
                delay(3000L)
                (target as QrScannerFragment).backPressHandled = false
                return Unit
            }
            2 -> {
                // The two withContext calls run one after the other on store.h, so the call built
                // with 1 starts only after the call built with 0 has returned.
                val store = dk.b_2.q.value as fk.p0_2
                withContext(store.h, fk.e0_2(store, null, 0))
                withContext(store.h, fk.e0_2(store, null, 1))
                return Unit
            }
            3 -> {
                val user = dk.b_2.g() as qk.g_2
                val userId = target as String
                // A blank id, for example "  ", skips the IO call entirely; it is logged only when
                // na.g_2.k() returns true.
                if (!userId.isBlank()) {
                    withContext(Dispatchers.IO, BoundTask(user, userId, null, 26))
                } else {
                    if (na.g_2.k()) {
                        Log.d("Zennonix Debug", "ZennonixUser: Invalid user id or org id.", null)
                    }
                }
                return Unit
            }
            4 -> {
                val fragment = target as AdvanceSearchFilterFragment
                // The 100 ms wait comes before the item count is read, so the check sees the
                // adapter as it is after that pause.
                delay(100L)
                // With zero items the no-data image and message are shown with true; otherwise the
                // same image is passed with no message and false.
                if (fragment.filterAdapter.itemCount == 0) {
                    fragment.showPlaceholder(
                        R.drawable.no_data_image,
                        fragment.getString(R.string.personal_categories_fragment_no_data_message),
                        true
                    )
                } else {
                    fragment.showPlaceholder(R.drawable.no_data_image, null, false)
                }
                return Unit
            }
            5 -> {
                if (na.g_2.k()) {
                    Log.d("Zennonix Debug", "Zennonix DebugView enabled", null)
                }
                val flow = (target as bk.m_2).a
                ul.k0_2.g(flow, bk.k(2, null, 0))
                return Unit
            }
            6 -> {
                // The debug line is logged only after bk.t_2.v has returned for the store.
                val store = (target as bk.q_2).b
                bk.t_2.v(store, ak.b_2(2, null, 1))
                if (na.g_2.k()) {
                    Log.d("Zennonix Debug", "ResetZennonix: Reset completed", null)
                }
                return Unit
            }
            7 -> {
                c1.e1_2.l(target as c1.e1_2)
                return Unit
            }
            8 -> {
                delay(3000L)
                (target as RemoteSessionActivity).pageLoaded = false
                return Unit
            }
            9 -> {
                fb.a6_2.a(target as e1.f0_2, null)
                return Unit
            }
            10 -> {
                val node = target as e3.w_2
                val handler: PointerInputEventHandler = node.e2
                with(handler) { node.invoke() }
                return Unit
            }
            11 -> {
                val session = target as h6.b1_2
                val request = h6.c_2(session.b)
                // On success this returns Unit; when ClosedSendChannelException is thrown it is logged and the block
                // returns the value of the log call.
                return try {
                    // Branch 11 returns Unit when this call succeeds.
                    h6.b1_2.a(session, request)
                    Unit
                } catch (e: ClosedSendChannelException) {
                    Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", e)
                }
            }
            12 -> {
                val context = target as Context
                val manager = h6.w0_2(context)
                val packageName = context.packageName
                // Keeps the class names of providers whose package equals this app's own package,
                // and toSet drops repeated names.
                val receivers = manager.b.installedProviders
                    .filter { it.provider.packageName == packageName }
                    .map { it.provider.className }
                    .toSet()
                (manager.c.value as t5.h_2).a(androidx.lifecycle.z_2(receivers, null, 1))
                return Unit
            }
            13 -> {
                // The fragment work waits 300 ms and then runs through withContext on the main
                // dispatcher.
                delay(300L)
                val fragment = target as CertsFragment
                withContext(Dispatchers.Main, bk.c_2(fragment, null, 2))
                return Unit
            }
            14 -> {
                val model = target as CertificatesViewModel
                val items = model.certificateItems
                val networkState = model.networkState
                // LOADING is posted before the fetch, so observers see it for as long as the call
                // takes. This branch does not check offline mode, unlike branches 20 and else.
                networkState.i(NetworkState.LOADING)
                when (val result = model.certificateService.fetchCertificates()) {
                    is Success -> {
                        val list = result.data
                        // On success the list is kept on the model as well as posted to the
                        // observable items.
                        model.certificates = list
                        items.i(list)
                        networkState.i(NetworkState.SUCCESS)
                    }
                    is Failure -> {
                        // Both error paths clear the visible items before posting the state, so
                        // stale certificates are not shown beside the error.
                        clearItems(items)
                        val state = NetworkState.FAILED
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                    is NetworkError -> {
                        clearItems(items)
                        val state = NetworkState.NETWORK_ERROR
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                }
                return Unit
            }
            15 -> {
                val fragment = target as ResourceFragment
                if (fragment.isResourceGroupResources) {
                    val context = fragment.requireContext()
                    val workManager = WorkManager.getInstance(context)
                    // collect suspends for as long as the WorkManager flow keeps emitting, so this
                    // branch returns only when that flow ends or the coroutine is cancelled. When
                    // isResourceGroupResources is false it returns at once.
                    workManager.getWorkInfosForUniqueWorkFlow(fragment.resourceGroupId).collect(fragment.workInfoCollector)
                }
                return Unit
            }
            16 -> {
                delay(3000L)
                (target as WebFragment).backPressClosing = false
                return Unit
            }
            17 -> {
                (target as CacheCleaner).database.dataDao().clear()
                return Unit
            }
            18 -> {
                val client = target as ik.i_2
                val body = JSONObject()
                // The request body has two fields, the app version id and the aaid value.
                body.put("appversionid", bk.t_2.b(client.a))
                body.put("aaid", bk.t_2.d().a())
                val response = ik.i_2.a(client, body) as mk.j_2
                // Returns the "token" field when response.a is true and null otherwise. optString
                // yields an empty string, not null, if the field is absent.
                return if (response.a) response.c.optString("token") else null
            }
            19 -> {
                val model = target as jb.q_2
                try {
                    // The license list is loaded on gb.s1_2.b, and licenseState is set after
                    // withContext returns.
                    val licenses = withContext(
                        gb.s1_2.b,
                        bk.c_2(model.getApplication<Application>(), null, 5)
                    ) as ArrayList<*>?
                    model.licenseState.value = LoadedState(licenses!!)
                } catch (e: IOException) {
                    // An IOException without a message falls back to the no-licenses string
                    // resource.
                    val message = e.message
                        ?: model.getApplication<Application>().getString(R.string.no_licenses_available)
                    model.licenseState.value = ErrorState(message)
                }
                return Unit
            }
            20 -> {
                val model = target as CertificateDetailViewModel
                val detailState = model.loadState
                // In offline mode the branch returns before LOADING is posted, so loadState keeps
                // its previous value.
                if ((model.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    return Unit
                }
                detailState.i(NetworkState.LOADING)
                val body = CertDetailsBody(model.certName)
                val request = KMPRequest(KMPRequest.Operation(body))
                // The certificate name is wrapped in a KMPRequest operation and serialized with
                // Gson, and that JSON string is what the service receives.
                val json = model.gsonUtil.buildGson().toJson(request)
                when (val result = model.certificateService.fetchCertificateDetails(json)) {
                    is Success -> {
                        val details = result.data
                        // Only the first entry of a non-empty result is shown. An empty result is
                        // reported as FAILED with code 1002 and the no-detail message.
                        if (details.isNotEmpty()) {
                            model.certificateDetail.i(details[0])
                            detailState.i(NetworkState.SUCCESS)
                        } else {
                            val state = NetworkState.FAILED
                            state.code = 1002
                            state.message = model.context.getString(R.string.certs_fragment_no_detail_data_message)
                            detailState.i(state)
                        }
                    }
                    is Failure -> {
                        val state = NetworkState.FAILED
                        state.code = result.code
                        state.message = result.message
                        detailState.i(state)
                    }
                    is NetworkError -> {
                        val state = NetworkState.NETWORK_ERROR
                        state.code = result.code
                        state.message = result.message
                        detailState.i(state)
                    }
                }
                return Unit
            }
            21 -> {
                val model = target as DelayedLoadingViewModel
                val networkState = model.networkState
                networkState.i(NetworkState.LOADING)
                // No request is made here: after a fixed 300 ms, SUCCESS goes to both networkState
                // and resultState, and isReady is set last.
                delay(300L)
                val state = NetworkState.SUCCESS
                networkState.i(state)
                model.resultState.i(state)
                model.isReady.i(true)
                return Unit
            }
            22 -> {
                val state = target as k1.v_2
                val position = state.e
                // The prefetch reset runs only when the two values read from position differ from
                // (index, 0). For example, with index 5 and current values (5, 0) it is skipped,
                // but position.f(index, 0) still runs every time.
                if ((position.b as y1.j1_2).f() != index || (position.c as y1.j1_2).f() != 0) {
                    val prefetch = state.n
                    prefetch.c()
                    prefetch.b = null
                }
                position.f(index, 0)
                position.d = null
                state.k?.m()
                return Unit
            }
            23 -> {
                val model = target as StatusViewModel
                delay(100L)
                // After the 100 ms wait, SUCCESS is posted before isReady becomes true.
                model.networkState.i(NetworkState.SUCCESS)
                model.isReady.i(true)
                return Unit
            }
            24 -> {
                val animation = (target as gc.e0_2).w as c1.k
                val spec = c1.c_2.g(0.0f, 400.0f, 0.5f, 1)
                c1.p1_2.c(animation, 0.0f, spec, AnimationCallback(9))
                return Unit
            }
            25 -> {
                (target as l7.j1_2).g()
                return Unit
            }
            26 -> {
                val activity = target as SettingsActivity
                // If progressShowing is already true the dialog is shown at once; otherwise show
                // runs after 300 ms. Either way show is called.
                delay(if (activity.progressShowing) 0L else 300L)
                activity.progressDialog.show()
                return Unit
            }
            27 -> {
                (target as lk.f_2).a(true)
                return Unit
            }
            28 -> {
                // Branch 28 returns whatever I() returns, unchanged.
                return (target as rl.q_2).I()
            }
            else -> {
                val model = target as CsrListViewModel
                val items = model.csrItems
                val networkState = model.networkState
                networkState.i(NetworkState.LOADING)
                // Unlike branch 20, LOADING is posted before the offline check. In offline mode
                // the items are cleared and NETWORK_ERROR is posted with code 404 and the offline
                // prompt, without calling the service.
                if ((model.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
                    clearItems(items)
                    val state = NetworkState.NETWORK_ERROR
                    state.message = model.context.getString(R.string.csr_fragment_offline_prompt)
                    state.code = 404
                    networkState.i(state)
                    return Unit
                }
                when (val result = model.certificateService.fetchCsrList()) {
                    is Success -> {
                        val list = result.data
                        // As with certificates, the fetched CSR list is stored on the model and
                        // also posted to the items.
                        model.csrList = list
                        items.i(list)
                        networkState.i(NetworkState.SUCCESS)
                    }
                    is Failure -> {
                        // Both failure paths clear the items first and then post a state carrying
                        // the result's message and code.
                        clearItems(items)
                        val state = NetworkState.FAILED
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                    is NetworkError -> {
                        clearItems(items)
                        val state = NetworkState.NETWORK_ERROR
                        state.message = result.message
                        state.code = result.code
                        networkState.i(state)
                    }
                }
                return Unit
            }
        }
    }
}
