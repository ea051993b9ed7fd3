/*
 * Builds service instances from a configuration object, returns Signature engines, picks a local
 * or remote module version, refreshes every registered AccessRequestWidget and starts a daemon
 * cleaner thread. The class serves as the implementation behind several interfaces, and none of
 * its overrides depends on state held in the factory, which has no fields. The four suspend widget
 * methods share one pattern: they walk the registry's entries in order, awaiting each state
 * update, and only then redraw the widgets. The companion adds a static instance slot and two
 * stateless helpers, one for paths and one for error codes.
 */
package app.mlkit

import android.content.Context

import app.support.WidgetStates

import app.state.ComponentRegistry
import app.state.WidgetUtils

import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Signature

import licenses.AccessRequestWidget

import app.io.ClearableDaoHost
import app.io.IoPath
import app.util.sort.SortDelimiters

import app.web.WebErrorHolder
import app.offline.query.QueryResult

import app.compat2.TaskRunnable

import app.crypto.PlatformBridge
import app.components.ComponentRegistrar
import app.components.ComponentContainer
import typeinfo.ChipGroupHelper
import app.services.ServiceCreator
import app.services.ServiceInstance
import app.services.ServiceConfig
import app.services.impl.ServiceImpl
import app.resolver.ResourceIdResolver
import app.resolver.ResourceIdResolverProvider
import app.cleanup.WeakRefHolder
import app.cleanup.CleanupAction
import app.cleanup.WeakReferenceCleaner
import app.widgetstate.WidgetStateLambda
import app.widgetdata.WidgetDataLambda

/**
 * Creates service instances from a configuration, looks up [Signature] engines,
 * chooses between local and remote module versions and starts the "MlKitCleaner" thread.
 */
class ServiceFactory : PlatformBridge, ComponentRegistrar, ServiceCreator, ResourceIdResolverProvider {
    /**
     * Each cast is unchecked at compile time, so a null or wrongly typed context, name or callback
     * makes construction fail with an exception; the two flags are passed on unchanged.
     */
    override fun create(configuration: ChipGroupHelper): ServiceInstance {
        return ServiceImpl(
            configuration.context as Context,
            configuration.name as String,
            configuration.callback as ServiceConfig,
            configuration.useNoBackupDirectory,
            configuration.allowDataLossOnRecovery)
    }

    /**
     * A null provider lets Signature.getInstance search the installed security providers in
     * preference order, while a given provider is asked alone; in both cases an unsupported
     * algorithm name ends in NoSuchAlgorithmException.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getSignature(s: String, provider: Provider?): Signature =
        if (provider == null) Signature.getInstance(s) else Signature.getInstance(s, provider)

    /** Updates the state of every [AccessRequestWidget] entry, then updates all those widgets. */
    suspend fun processRegisteredItems(context: Context) {
        // A fresh registry is built on each call, and entries are updated one at a time, each
        // suspending update finishing before the next begins.
        for (entry in ComponentRegistry(context).getEntries(AccessRequestWidget::class.java)) {
            WidgetStates.update(context, entry, WidgetStateLambda(2, null, 1))
        }
        // Runs after the loop, even when no entry was found, so the widgets are redrawn from the
        // state just written.
        WidgetUtils.updateAll(AccessRequestWidget(), context)
    }

    override fun checkModuleAvailability(context: Context, s: String, resolver: ResourceIdResolver): QueryResult {
        val queryResult = QueryResult()
        // A local version of 0 counts as absent.
        queryResult.localVersion = resolver.getLocalVersion(context, s)
        // -1 picks the local version, 1 the remote one.
        return if (queryResult.localVersion != 0) {
            // A local hit wins outright and the remote lookup is skipped; for example, local
            // version 4 returns selection -1 with remoteVersion never assigned.
            queryResult.selection = -1
            queryResult
        } else {
            // Reached only when no local version exists; the remote lookup is given true as its
            // third argument.
            queryResult.remoteVersion = resolver.getRemoteVersion(context, s, true)
            if (queryResult.remoteVersion != 0) {
                // If the remote version is also 0, selection is not assigned here and keeps the
                // value QueryResult starts with; for example, local 0 and remote 7 give selection
                // 1.
                queryResult.selection = 1
            }
            queryResult
        }
    }

    /** Updates the state of every [AccessRequestWidget] entry with [flags], then updates all those widgets. */
    suspend fun deleteByIds(context: Context, flags: Int) {
        for (entry in ComponentRegistry(context).getEntries(AccessRequestWidget::class.java)) {
            // This is the same walk as the other widget methods; only the data lambda differs,
            // carrying the caller's flags.
            WidgetStates.update(context, entry, WidgetDataLambda(flags, null, 11, false))
        }
        WidgetUtils.updateAll(AccessRequestWidget(), context)
    }

    /** Updates the state of every [AccessRequestWidget] entry, then updates all those widgets. */
    suspend fun clearAll(context: Context) {
        for (entry in ComponentRegistry(context).getEntries(AccessRequestWidget::class.java)) {
            WidgetStates.update(context, entry, WidgetStateLambda(2, null, 2))
        }
        WidgetUtils.updateAll(AccessRequestWidget(), context)
    }

    /** Updates the state of every [AccessRequestWidget] entry with [flags], then updates all those widgets. */
    suspend fun removeByIds(context: Context, flags: Int) {
        for (entry in ComponentRegistry(context).getEntries(AccessRequestWidget::class.java)) {
            // The caller's flags are passed through as they are; only the lambda's third argument
            // sets this apart from deleteByIds.
            WidgetStates.update(context, entry, WidgetDataLambda(flags, null, 12, false))
        }
        WidgetUtils.updateAll(AccessRequestWidget(), context)
    }

    /**
     * The holder's queue and refs list are shared by the registered cleaner and the thread's task,
     * so the returned holder is what ties all three together.
     */
    override fun startCleaner(container: ComponentContainer): WeakRefHolder {
        val holder = WeakRefHolder()

        val cleanup = CleanupAction(0)
        val queue = holder.queue
        val refs = holder.refs
        // The cleaner receives the holder itself plus its queue and refs, and it is added to the
        // same refs list it was given.
        refs.add(WeakReferenceCleaner(holder, queue, refs, cleanup))

        Thread(
            TaskRunnable(27, queue, refs),
            "MlKitCleaner"
        ).apply {
            // As a daemon, the thread does not keep the JVM alive once only daemon threads remain,
            // and this must be set before start(), which would otherwise throw
            // IllegalThreadStateException.
            isDaemon = true
            start()
        }

        return holder
    }

    companion object {
        /**
         * This is exposed to Java as a plain static field and starts as null, so readers must
         * handle null until something assigns it.
         */
        @JvmField
        var instance: ServiceFactory? = null

        /**
         * @return true if the name part of [path] is not blank.
         */
        @JvmStatic
        fun hasHostName(path: ClearableDaoHost): Boolean {
            val collection: IoPath = path.bytes
            // The primary delimiter is looked for first, and the secondary one is tried only when
            // the primary is absent (-1).
            var i = IoPath.indexOf(collection, SortDelimiters.primary)
            if (i == -1) {
                i = IoPath.indexOf(path.bytes, SortDelimiters.secondary)
            }
            val p: IoPath
            if (i != -1) {
                // Only what follows the delimiter is kept, so a delimiter in the last position
                // leaves an empty part and the method returns false.
                p = collection.substring(i + 1)
            } else if (path.driveLetter() != null && collection.size() == 2) {
                // A path of size 2 that has a drive letter and no delimiter has no name part, so
                // it is treated as empty and yields false.
                p = IoPath.EMPTY
            } else {
                // With no delimiter and no drive-letter case, the whole path counts as the name.
                p = collection
            }
            // Blank means empty or only whitespace once converted to text.
            return p.toText().isNotBlank()
        }

        /**
         * Two groups of negative codes are mapped explicitly, and every other value, including 0
         * and positive codes, falls to NO_HOST_FOUND; for example, -4 gives AUTHENTICATION_FAILED,
         * -9 gives SUSPECTED_ACTIVITY and -6 gives NO_HOST_FOUND.
         */
        @JvmStatic
        fun toErrorType(code: Int): WebErrorHolder =
            when (code) {
                -15, -16, -11, -8, -9 ->
                    WebErrorHolder.SUSPECTED_ACTIVITY
                -5, -4, -3 ->
                    WebErrorHolder.AUTHENTICATION_FAILED
                else ->
                    WebErrorHolder.NO_HOST_FOUND
            }

    }
}
