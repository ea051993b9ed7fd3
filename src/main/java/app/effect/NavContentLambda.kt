/*
 * Implements several three-argument callbacks in one class, chosen by mode. Modes 0, 1, 2 and 4
 * are composable bodies that take an argument, a Composer and change flags; the other modes
 * forward an error, unlock a mutex or release a handler. Each of modes 0 to 2 wraps a NavEntry's
 * content in a remembered ContentLambda: mode 0 places it under state provided for its content
 * key, mode 1 under a lifecycle owner, and mode 2 inside movable content cached per content key,
 * whose body is a mode 4 instance. invoke always returns Unit.
 */
package app.effect

import androidx.lifecycle.Lifecycle
import app.core.CursorRowsSupplier
import app.data.LifecycleStates
import app.errors.ErrorCallback
import app.lambdas.ComposeContent
import ui.ComposeLambdas
import app.lifecycleowner.LifecycleOwnerLocals
import app.runtime.ChangeFlags
import app.runtime.Composer
import app.runtime.ComposerEmpty
import app.runtime.MovableContentHolder
import app.runtime.StateRef
import app.scene.EntryKeyLocals
import app.snapshot.ComponentImpl
import app.state.BaseCall
import app.sync.CancelHandler
import app.sync.CancellableWaiter
import app.sync2.CoroutineMutex

/* Composable content and completion lambdas, selected by [mode]. */
class NavContentLambda(val captured: Any?, val mode: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Makes a mode 5 instance, which keeps only the mutex.
     */
    constructor(mutex: CoroutineMutex, waiter: CancellableWaiter) : this(mutex, 5)

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (mode) {
            0 -> {
                val callback = captured as BaseCall
                val entry = first as NavEntry
                val composer = second as Composer
                var n = third as Int
                // When bits 0x2 and 0x4 of n are both clear, the entry's change state is unknown,
                // so it is checked now: 4 if changed, 2 if not.
                if ((n and 6) == 0) {
                    n = n or (if (composer.changed(entry)) 4 else 2)
                }
                // The first argument passes bit 0x1. The second is false only when (n and 0x13) is
                // 18, as for n = 18 or n = 26.
                if (composer.shouldExecute(n and 1, (n and 0x13) != 18)) {
                    callback.provideState(
                        entry.contentKey,
                        ComposeLambdas.rememberLambda(121262920, ContentLambda(entry, 1, 0.toByte()), composer),
                        composer,
                        48,
                    )
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            1 -> {
                val s = captured as StateRef
                val entry = first as NavEntry
                val composer = second as Composer
                var n = third as Int
                if ((n and 6) == 0) {
                    n = n or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(n and 1, (n and 0x13) != 18)) {
                    val entries = s.value as List<*>
                    // (n and 0xe) == 4 means the entry was reported changed, which forces a new
                    // predicate even when one is already remembered.
                    val entryChanged = (n and 0xe) == 4
                    var inner = composer.rememberedValue()
                    if (entryChanged || inner === ComposerEmpty.Empty) {
                        inner = CursorRowsSupplier(entry, 5)
                        composer.updateRememberedValue(inner)
                    }
                    val predicate = inner as Function1<Any?, Any?>
                    // Resumed while any element matches this entry, otherwise only created
                    val state = if (entries.any { predicate(it) as Boolean }) {
                        Lifecycle.State.RESUMED
                    } else {
                        Lifecycle.State.CREATED
                    }
                    val owner = LifecycleStates.rememberLifecycleOwner(state, composer)
                    ChangeFlags.provideLocal(
                        LifecycleOwnerLocals.localLifecycleOwner.provides(owner),
                        ComposeLambdas.rememberLambda(-1713684244, ContentLambda(entry, 2, 0.toByte()), composer),
                        composer,
                        56,
                    )
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            2 -> {
                val contentMap = captured as ComponentImpl
                val entry = first as NavEntry
                val composer = second as Composer
                var n = third as Int
                if ((n and 6) == 0) {
                    n = n or (if (composer.changed(entry)) 4 else 2)
                }
                if (composer.shouldExecute(n and 1, (n and 0x13) != 18)) {
                    val str = entry.contentKey
                    // An entry whose content key is in the provided key set gets only an empty
                    // replace group, so its content is not composed here.
                    if (!(composer.consume(EntryKeyLocals.localKeys) as Set<*>).contains(str)) {
                        composer.startReplaceGroup(1574916499)
                        composer.startMovableGroup(1159182959, str)
                        var inner = composer.rememberedValue()
                        // The lookup in contentMap runs only on the first composition of this
                        // movable group. The map hands the same content object back whenever a key
                        // reappears.
                        if (inner === ComposerEmpty.Empty) {
                            var stored = contentMap.get(str)
                            if (stored == null) {
                                val holder = MovableContentHolder()
                                stored = ComposeContent(1032736913, NavContentLambda(holder, 4), true)
                                contentMap.put(str, stored)
                            }
                            inner = stored as Function3<Any?, Any?, Any?, Any?>
                            composer.updateRememberedValue(inner)
                        }
                        (inner as Function3<Any?, Any?, Any?, Any?>).invoke(
                            ComposeLambdas.rememberLambda(-804085656, ContentLambda(entry, 3, 0.toByte()), composer),
                            composer,
                            54,
                        )
                        // Closes the movable group; the end after the if/else closes whichever
                        // replace group was started.
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1572145905)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            3 -> {
                val callback = captured as ErrorCallback
                val e = first as Throwable
                // Mode 3 forwards the Throwable to the ErrorCallback and drops the result.
                callback.invoke(e)
            }
            4 -> {
                val str = captured as MovableContentHolder
                val composer = second as Composer
                var n = third as Int
                if ((n and 6) == 0) {
                    // Bit 0x8 of n selects changedInstance instead of changed for the argument.
                    val changed = if ((n and 8) == 0) composer.changed(first) else composer.changedInstance(first)
                    n = n or (if (changed) 4 else 2)
                }
                if (composer.shouldExecute(n and 1, (n and 0x13) != 18)) {
                    composer.invokeMovableContentLambda(str, composer.currentCompositionLocalScope(), first, false)
                    Unit
                } else {
                    composer.skipToGroupEnd()
                    Unit
                }
            }
            5 -> {
                val mutexAccessor = captured as CoroutineMutex
                // The owner is cleared before the unlock, so the mutex holds no owner once it is
                // released.
                CoroutineMutex.ownerUpdater.set(mutexAccessor, null)
                mutexAccessor.unlock(null)
                Unit
            }
            else -> {
                // Any mode above 5 releases the CancelHandler.
                val handler = captured as CancelHandler
                handler.release()
                Unit
            }
        }
        return Unit
    }
}
