/*
 * Holds five untyped slots, and each method casts them to the types it expects, so a method works
 * only on an instance filled in the matching way. The ViewModel constructor backs the Lazy
 * contract: it creates the model on the first read of value and caches it in fifth. The database
 * constructor backs the transactional update and delete. The map constructor backs
 * notifyValueChanged. No constructor stores the types that build and setOfflineState read, so
 * those slots are assigned directly.
 */
package feedback

import android.content.Context
import android.content.Intent
import android.util.Range
import android.util.Size
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.r0_2
import androidx.lifecycle.viewmodel.CreationExtras
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.ui.login.LoginActivity
import com.zoho.apptics.core.AppticsDB_Impl
import camera.core.v_2
import dao.DeletionOrUpdateAdapter
import dao.InsertionAdapter
import dao.SharedStatement
import app.support.ad_2
import app.support.cd_2
import app.support.vd_2
import f0.j0_2
import f0.y_2
import app.account.k
import kotlinx.coroutines.flow.MutableStateFlow
import progress.ProbeEntry
import progress.ProgressSource
import state.HandleStateProvider
import kotlin.reflect.KClass

public class LazyStateHolder : Lazy<Any?>, ProgressSource {

    // What each slot holds depends on the constructor that was used.
    public var first: Any? = null
    public var second: Any? = null
    public var third: Any? = null
    public var fourth: Any? = null
    public var fifth: Any? = null

    /**
     * The initial state is copied into a new mutable map, so writes from notifyValueChanged leave
     * the caller's map unchanged. third and fourth start as empty key-to-flow maps that
     * notifyValueChanged looks up by key.
     */
    public constructor(initialState: Map<String, Any?>) {
        first = initialState.toMutableMap()
        second = LinkedHashMap<String, Any?>()
        third = LinkedHashMap<String, Any?>()
        fourth = LinkedHashMap<String, Any?>()
        fifth = HandleStateProvider(this, 2)
    }

    /**
     * third and fourth get adapters built with different numbers: deleteFeedbackEntity uses third
     * and updateFeedbackEntity uses fourth.
     */
    public constructor(database: AppticsDB_Impl) {
        first = database
        second = InsertionAdapter(database, 6, false)
        third = DeletionOrUpdateAdapter(database, 7)
        fourth = DeletionOrUpdateAdapter(database, 8)
        fifth = SharedStatement(database, 19)
    }

    /**
     * Only stores the class and the three producers; nothing is invoked here, so fifth stays null
     * until value is first read.
     */
    public constructor(
        viewModelClass: KClass<*>,
        storeProducer: () -> Any?,
        factoryProducer: () -> Any?,
        extrasProducer: () -> Any?
    ) {
        first = viewModelClass
        second = storeProducer
        third = factoryProducer
        fourth = extrasProducer
    }

    public constructor()

    public fun build(): f0.g_2 {
        // Collects every missing required slot before failing, so one error lists them all. For
        // example, with first and fifth null the message is "Missing required properties:
        // resolution zslDisabled". fourth may be null.
        var missing = ""
        if ((first as Size?) == null) {
            missing += " resolution"
        }
        if ((second as v_2?) == null) {
            missing += " dynamicRange"
        }
        if ((third as Range<*>?) == null) {
            missing += " expectedFrameRateRange"
        }
        if ((fifth as Boolean?) == null) {
            missing += " zslDisabled"
        }
        if (missing.isNotEmpty()) {
            error("Missing required properties:$missing")
        }
        @Suppress("UNCHECKED_CAST")
        return f0.g_2(
            first as Size,
            second as v_2,
            third as Range<Int>,
            fourth as j0_2?,
            fifth as Boolean
        )
    }

    public fun bindConsumer(
        previewStream: y_2,
        videoStream: y_2,
        previewStreamState: n0.l,
        videoStreamState: n0.l,
        entry: Map.Entry<*, *>
    ) {
        // Each output takes one stream state and one half of the entry key. It gets the stream
        // itself only when that state's c is true, otherwise null.
        val edge = entry.value as n0.l
        val primaryOutput = d0.h_2(
            previewStreamState.g.a,
            (entry.key as o0.a_2).a.d,
            if (previewStreamState.c) previewStream else null,
            (entry.key as o0.a_2).a.f,
            (entry.key as o0.a_2).a.g
        )
        val secondaryOutput = d0.h_2(
            videoStreamState.g.a,
            (entry.key as o0.a_2).b.d,
            if (videoStreamState.c) videoStream else null,
            (entry.key as o0.a_2).b.f,
            (entry.key as o0.a_2).b.g
        )
        val primaryFormat = (entry.key as o0.a_2).a.c
        ad_2.a()
        edge.a()
        // The once-only check runs on edge.j before j is set to true, so a second bind of the same
        // edge reaches the check with j already true.
        cd_2.f("Consumer can only be linked once.", !edge.j)
        edge.j = true
        val surface = edge.l
        val future = i0.i_2.f(
            surface.c(),
            n0.j_2(edge, surface, primaryFormat, primaryOutput, secondaryOutput),
            vd_2.d()
        )
        val callback = n3.a_2(2, this, edge, false)
        val executor = vd_2.d()
        future.a(i0.h_2(0, future, callback), executor)
    }

    override val value: Any?
        get() {
            val viewModel = fifth as ViewModel?
            return if (viewModel != null) {
                viewModel
            } else {
                val store = (second as Function0<*>).invoke() as ViewModelStore
                val factoryPromise = (third as Function0<*>).invoke() as ViewModelProvider.Factory
                val extrasProducer = (fourth as Function0<*>).invoke() as CreationExtras
                val impl = k(store, factoryPromise, extrasProducer)
                val modelClass = first as KClass<*>
                // Local and anonymous classes have no qualified name, so they are rejected before
                // any model is created.
                val qualifiedName = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key is the default prefix plus the class name, for example
                // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.MainViewModel".
                fifth = impl.t(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName")
                fifth
            }
        }

    override fun isInitialized(): Boolean {
        return (fifth as ViewModel?) != null
    }

    public fun updateFeedbackEntity(dbHelper: FeedbackEntity) {
        val database = first as AppticsDB_Impl
        // The update commits only if handle returns without throwing, and endTransaction always
        // runs.
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (fourth as DeletionOrUpdateAdapter).handle(dbHelper)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    public fun deleteFeedbackEntity(model: FeedbackEntity) {
        val database = first as AppticsDB_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            (third as DeletionOrUpdateAdapter).handle(model)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    public fun setOfflineState(offline: Boolean) {
        val context = first as Context
        // The login screen opens only when switching to online mode with no authenticated user.
        // The offline setting is saved either way, after any launch.
        if (!offline && !(third as LoginPreferences).isUserAuthenticated) {
            val intent = Intent(context.applicationContext, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
        (fourth as SettingsPreferences).setOfflineMode(offline)
    }

    public fun getLazyValue(): r0_2 {
        // Reading value on the stored Lazy creates its value on the first call.
        return (fifth as Lazy<*>).value as r0_2
    }

    public fun notifyValueChanged(aid: Any?, keyName: String) {
        // For example, notifyValueChanged(5, "count") sets first["count"] to 5 and pushes 5 into
        // any flow under "count" in third or fourth. Keys without a flow are skipped, and second
        // is untouched.
        @Suppress("UNCHECKED_CAST")
        (first as MutableMap<String, Any?>)[keyName] = aid
        @Suppress("UNCHECKED_CAST")
        val stateFlow = (third as LinkedHashMap<*, *>)[keyName] as MutableStateFlow<Any?>?
        stateFlow?.value = aid

        @Suppress("UNCHECKED_CAST")
        val stateFlow1 = (fourth as LinkedHashMap<*, *>)[keyName] as MutableStateFlow<Any?>?
        stateFlow1?.value = aid
    }

    override fun isAnyActive(): Boolean {
        // Use toArray() and check all ProbeEntry instances
        return (fifth as ArrayList<*>).toArray().any { entry ->
            (entry as ProbeEntry).getProbe().isAnyActive()
        }
    }

    override fun getProgress(): Float {
        // Reading value forces the stored Lazy to initialize, and the Number it yields is
        // converted to Float.
        return ((fourth as Lazy<*>).value as Number).toFloat()
    }

}
