/*
 * Routes one Function1 call to one of many small, unrelated tasks chosen by kind: reading Paging
 * fields, testing code maps, formatting values, stepping SQL statements or notifying snapshot
 * observers. Each branch casts p1 to the type it expects, so a mismatched argument fails with
 * ClassCastException.
 */
package ui.layout.insets

import app.csr.CertificateImages
import app.organization.list.RegistryMaps
import app.paging2.Paging
import app.registry.ServiceLocator
import app.resourcegroups.ResourceGroupRegistry
import app.sshkeys.KeyIconLoader
import lazylist.IntSize
import lazylist.ListState
import saveable.ImmutableMap
import snapshots.Snapshots
import sqlite.SqlStatement
import tree.KeyValueNode
import util.DurationFormatter

/**
 * Small callbacks sharing one class; [kind] selects which one runs.
 */
class DispatchFunction(
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The list state is ignored; this constructor always yields kind 12, whose branch returns
     * Unit.
     */
    constructor(kind: Int, state: ListState) : this(12)

    override fun invoke(p1: Any?) : Any? {
        when (kind) {
            0 -> throw DurationFormatter.asThrowable(p1)
            1 -> {
                return Unit
            }
            2 -> {
                return (p1 as Paging).pagedList
            }
            3 -> {
                return (p1 as Paging).networkState
            }
            4 -> {
                return (p1 as Paging).refreshState
            }
            5 -> {
                return (p1 as Paging).hasReachedEnd
            }
            6 -> {
                return ImmutableMap(p1 as Map<*, *>)
            }
            7 -> {
                // Checks the map's values, not its keys, for the given code.
                return RegistryMaps.codes.containsValue(p1 as Int)
            }
            8 -> {
                val node = p1 as KeyValueNode
                val parent = node.parent
                // Returns null when the parent is absent or is not a KeyValueNode.
                return parent as? KeyValueNode
            }
            9 -> {
                val entry = p1 as KeyValueNode
                return "${entry.key}=${entry.value}"
            }
            10 -> {
                return Unit
            }
            11 -> {
                val list = p1 as List<*>
                // Needs a list of at least two Number elements. Fractions are truncated, so [3.7,
                // 2] becomes IntSize(3, 2).
                return IntSize((list[0] as Number).toInt(), (list[1] as Number).toInt())
            }
            12 -> {
                return Unit
            }
            13 -> {
                // Every observer is called while Snapshots.lock is held, and the size is read once
                // before the loop.
                synchronized(Snapshots.lock) {
                    val observers = Snapshots.observers
                    val size: Int = observers.size
                    for (i in 0 until size) {
                        @Suppress("UNCHECKED_CAST")
                        (observers[i] as Function1<Any?, Any?>).invoke(p1)
                    }
                }
                return Unit
            }
            14 -> {
                return Unit
            }
            15 -> {
                return kotlin.time.b(p1 as Char)
            }
            16 -> {
                return kotlin.time.e(p1 as Char)
            }
            17 -> {
                return kotlin.time.c(p1 as Char)
            }
            18 -> {
                return kotlin.time.a(p1 as Char)
            }
            19 -> {
                return kotlin.time.f(p1 as Char)
            }
            20 -> {
                return kotlin.time.d(p1 as Char)
            }
            21 -> {
                return (p1 as SqlStatement).step()
            }
            22 -> {
                val statement = p1 as SqlStatement
                return buildSet<Int> {
                    // Steps until no row remains and keeps column 0 of each row as an Int.
                    // Repeated values collapse into one set entry.
                    while (statement.step()) add(statement.getLong(0).toInt())
                }
            }
            23 -> {
                return CertificateImages.certificateIcons.containsValue(p1 as Int)
            }
            24 -> {
                // Formats as two uppercase hex digits: 10 gives "0A" and -1 gives "FF", since
                // Java's formatter treats a negative byte as unsigned.
                return "%02X".format(p1 as Byte)
            }
            25 -> {
                return "%02X".format(p1 as Byte)
            }
            26 -> {
                return Unit
            }
            27 -> {
                // Only a cast: returns the same object.
                return p1 as ServiceLocator
            }
            28 -> {
                return ResourceGroupRegistry.codes.containsValue(p1 as Int)
            }
            else -> return KeyIconLoader.codes.containsValue(p1 as Int)
        }
    }
}
