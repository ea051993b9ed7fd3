/*
 * Collects unrelated callbacks in one class and static helpers in its companion. An instance acts
 * as a failure logger, an identity function, a KeyAgreement factory, a straight-edge drawer, a
 * no-op scroll listener and a component factory whose branch depends on kind. The companion maps
 * resource names to types and builds PassphraseFragment arguments from flag bits. It also keeps a
 * deadline-ordered heap for a watchdog thread: enqueue inserts a task and wakes the waiter when
 * that task becomes first, and awaitNext waits for and removes the first due task.
 */
package session

import android.os.Bundle
import android.util.Log

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.model.ResourceType

import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.concurrent.TimeUnit

import javax.crypto.KeyAgreement

import app.login2.PassphraseFragment
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.crypto.tink.subtle.EngineWrapper
import app.mlkit.EventLogFactory
import app.mlkit.EventLogOptions
import app.mlkit.EventLogRegistry
import dependencies.CoreDependency
import dependencies.SharedDependency
import androidx.arch.core.util.Function
import modules.ModuleComponent
import modules.ModuleSettings
import app.model.ResourceTypeLookup
import results.ComponentResult
import scrolling.ScrollListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.shape.ShapePath
import app.io.AsyncTimeout
import app.io.CleanerThread

/**
 * Only create reads kind. Kind 5 builds a ModuleComponent; any other value, including 19 from the
 * database constructor, takes the event-log branch.
 */
open class OptionalModuleUtils : ScrollListener, EngineWrapper<Any>, ComponentFactory<Any>, Function<Any?, Any?>, OnFailureListener {

    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(appDatabase: AppDatabase) {
        kind = 19
    }

    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e)
    }

    override fun apply(value: Any?): Any? {
        return value
    }

    /**
     * A null provider lets KeyAgreement use the first installed provider that supports algorithm.
     * Either way, NoSuchAlgorithmException is thrown when no matching provider is found.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm)
        }
        return KeyAgreement.getInstance(algorithm, provider)
    }

    /**
     * Draws a straight line to (length, 0) in the edge's frame, ignoring center and interpolation;
     * subclasses may override it.
     */
    open fun getEdgePath(length: Float, center: Float, interpolation: Float, path: ShapePath) {
        path.lineTo(length, 0.0f)
    }

    /**
     * The non-5 branch fetches SharedDependency and makes sure the registry has a factory. It then
     * creates from fresh EventLogOptions and returns a new ComponentResult(0), whatever the
     * factory produced.
     */
    override fun create(container: ComponentContainer): Any {
        when (kind) {
            5 -> {
                val settings = container.get(ModuleSettings::class.java)
                val core = container.get(CoreDependency::class.java)
                val shared = container.get(SharedDependency::class.java)
                return ModuleComponent(settings, core, shared)
            }
            else -> {
                container.get(SharedDependency::class.java)
                val lock = EventLogRegistry::class.java
                synchronized(lock) {
                    // Both required properties are always set, so this check never fails.
                    val setFlags = (1 or 2).toByte()
                    if (setFlags.toInt() != 3) {
                        val builder = StringBuilder()
                        // Bit 1 stands for enableFirelog and bit 2 for firelogEventType; each
                        // cleared bit adds its name to the message.
                        if ((setFlags.toInt() and 1) == 0) {
                            builder.append(" enableFirelog")
                        }
                        if ((setFlags.toInt() and 2) == 0) {
                            builder.append(" firelogEventType")
                        }
                        throw IllegalStateException("Missing required properties:" + builder.toString())
                    }
                    val options = EventLogOptions()
                    synchronized(lock) {
                        // The factory is created once and then reused. The nested lock is the same
                        // monitor, which the JVM lets this thread re-enter without blocking.
                        if (EventLogRegistry.factory == null) {
                            EventLogRegistry.factory = EventLogFactory(0)
                        }
                        EventLogRegistry.factory.create(options)
                    }
                }
                return ComponentResult(0)
            }
        }
    }

    override fun onScrollLimit(x: Int, y: Int, delta: Int, atEnd: Boolean) {}

    override fun onScrollProgress(x: Int, y: Int, dx: Int, dy: Int) {}

    companion object {
        @Volatile
        @JvmField
        var instance: OptionalModuleUtils? = null

        /**
         * An unknown name gets ResourceType.OTHER with its resourceName set to that name, so OTHER
         * holds the latest unknown name; a known type is returned unchanged.
         */
        @JvmStatic
        fun resourceTypeOf(resourceName: String): ResourceType {
            var type = ResourceTypeLookup.findByResourceName(resourceName)
            if (type == null) {
                type = ResourceType.OTHER
                type.resourceName = resourceName
            }
            return type
        }

        /**
         * Bit 1 clear means a reset event; bit 2 set turns revalidate off, and bit 4 set turns
         * smart-login reauth off. At most one argument is written: smart-login reauth first, then
         * reset, then revalidate. Flags 0 with revalidateEvent true throws, and flags 3 with
         * smartLoginReauthEvent false leaves the bundle empty.
         */
        @JvmStatic
        fun newPassphraseFragment(
            flags: Int,
            revalidateEvent: Boolean,
            smartLoginReauthEvent: Boolean
        ): PassphraseFragment {
            val resetEvent = (flags and 1) == 0
            var revalidate = revalidateEvent
            if ((flags and 2) != 0) {
                revalidate = false
            }
            var smartLoginReauth = smartLoginReauthEvent
            if ((flags and 4) != 0) {
                smartLoginReauth = false
            }
            if (resetEvent && revalidate) throw IllegalArgumentException("Both reset and revalidate cannot be true")
            val fragment = PassphraseFragment()
            val bundle = Bundle()
            if (smartLoginReauth) {
                bundle.putBoolean("arg_passphrase_smart_login_reauthentication_event", smartLoginReauth)
            } else if (resetEvent) {
                bundle.putBoolean("arg_passphrase_reset_event", resetEvent)
            } else if (revalidate) {
                bundle.putBoolean("arg_passphrase_revalidate_event", revalidate)
            }
            fragment.setArguments(bundle)
            return fragment
        }

        /**
         * The first call creates head and starts the daemon watchdog. timeoutAt is the earlier of
         * now plus timeout and the deadline: now 1000, timeout 500 and deadline 1300 give min(500,
         * 300) + 1000 = 1300. With neither a timeout nor a deadline set, it throws AssertionError.
         */
        @JvmStatic
        fun enqueue(task: AsyncTimeout) {
            val queue = AsyncTimeout.queue
            if (AsyncTimeout.head == null) {
                AsyncTimeout.head = AsyncTimeout()
                val thread = CleanerThread("Okio Watchdog")
                thread.isDaemon = true
                thread.start()
            }
            val nanoTime = System.nanoTime()
            val timeoutNanos = task.timeoutNanos
            val hasDeadline = task.hasDeadline
            if (timeoutNanos != 0L && hasDeadline) {
                task.timeoutAt = Math.min(timeoutNanos, task.deadlineNanoTime() - nanoTime) + nanoTime
            } else if (timeoutNanos != 0L) {
                task.timeoutAt = nanoTime + timeoutNanos
            } else {
                if (!hasDeadline) throw AssertionError()
                task.timeoutAt = task.deadlineNanoTime()
            }
            // The heap is 1-based, so the new size is also the new slot. When that slot reaches
            // the array length, the array doubles; for example, length 8 becomes 16.
            val index = queue.size + 1
            queue.size = index
            @Suppress("UNCHECKED_CAST")
            val nodes = queue.nodes as Array<AsyncTimeout?>
            if (index == nodes.size) {
                val grown = arrayOfNulls<AsyncTimeout>(index * 2)
                nodes.copyInto(grown)
                queue.nodes = grown
            }
            queue.siftUp(index, task)
            // Slot 1 holds the earliest timeout, so a task landing there shortens the watchdog's
            // wait, and the watchdog is woken to recompute it.
            if (task.index == 1) {
                AsyncTimeout.condition.signal()
            }
        }

        /**
         * Returns null to mean check again. That happens when the queue was empty but a task
         * arrived or the idle wait ended early, or when the first task is not yet due. Returns
         * head when the queue stayed empty for the whole idle timeout. Otherwise it removes the
         * due first task, sets its state to 2 and returns it.
         */
        @JvmStatic
        @Throws(InterruptedException::class)
        fun awaitNext(): AsyncTimeout? {
            val queue = AsyncTimeout.queue
            @Suppress("UNCHECKED_CAST")
            val task = (queue.nodes as Array<AsyncTimeout?>)[1]
            if (task == null) {
                val startNanos = System.nanoTime()
                AsyncTimeout.condition.await(AsyncTimeout.idleTimeoutMillis, TimeUnit.MILLISECONDS)
                @Suppress("UNCHECKED_CAST")
                if ((queue.nodes as Array<AsyncTimeout?>)[1] == null &&
                    System.nanoTime() - startNanos >= AsyncTimeout.idleTimeoutNanos
                ) {
                    return AsyncTimeout.head
                }
                return null
            }
            val remaining = task.timeoutAt - System.nanoTime()
            if (remaining > 0L) {
                AsyncTimeout.condition.await(remaining, TimeUnit.NANOSECONDS)
                return null
            }
            queue.remove(task)
            task.state = 2
            return task
        }
    }
}
