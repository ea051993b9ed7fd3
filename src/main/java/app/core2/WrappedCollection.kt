/*
 * Presents either an owned MutableItemSet or a parent ItemSet as a Kotlin Collection, and each
 * call picks its branch by mode and casts target to match. The mutators are plain functions rather
 * than overrides, because Collection declares none of them. In the view mode, every mutator throws
 * UnsupportedOperationException. Iteration walks the owned set through a cursor-backed
 * ItemIterator, but builds a lazy coroutine sequence for the view.
 */
package app.core2

import itemset.CollectionDefaults
import itemset.ItemCursor
import itemset.ItemIterator
import itemset.ItemSet
import itemset.MutableItemSet
import sequence.ElementSequenceBuilder

// Mode 0 owns a mutable set and forwards changes to it; mode 1 is a read-only view of a parent set.
class WrappedCollection : Collection<Any?> {

    val mode: Int
    /**
     * Its runtime type is fixed by whichever constructor ran, and every cast below relies on that
     * pairing with mode.
     */
    val target: Any
    constructor() {
        mode = 0
        CollectionDefaults.DEFAULT_INITIAL_CAPACITY
        target = MutableItemSet(6)
    }
    constructor(parent: ItemSet) {
        mode = 1
        target = parent
    }

    /**
     * Read through on each access rather than cached, so it always matches the current size of
     * target.
     */
    override val size: Int
        get() = when (mode) { 0 -> (target as MutableItemSet).size
            else -> (target as ItemSet).size
        }


    override fun isEmpty(): Boolean {
        return when (mode) { 0 -> (target as MutableItemSet).size == 0
            else -> (target as ItemSet).isEmpty()
        }
    }

    override fun contains(element: Any?): Boolean {
        return when (mode) { 0 -> (target as MutableItemSet).contains(element)
            else -> (target as ItemSet).contains(element)
        }
    }

    override fun containsAll(elements: Collection<Any?>): Boolean {
       // The return inside forEach leaves containsAll itself, giving false at the first missing
       // element; an empty elements collection yields true.
       return when(mode) { 0 -> { elements.forEach { if(!(target as MutableItemSet).contains(it)) return false }
             true
           }
           else -> { if(elements.isNotEmpty()) elements.forEach {
               if(!(target as ItemSet).contains(it)) return false } else return true
               true
           }
       }
    }

    fun add(element: Any?): Boolean {
        // Returns whatever MutableItemSet.add reports, and in the view mode it throws whatever the
        // element is.
        return when (mode) { 0 -> (target as MutableItemSet).add(element)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    fun clear() {
        when (mode) { 0 -> (target as MutableItemSet).clear()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    fun remove(element: Any?): Boolean {
        return when (mode) { 0 -> (target as MutableItemSet).remove(element)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    fun removeAll(elements: Collection<Any?>): Boolean {
        return when (mode) { 0 -> (target as MutableItemSet).removeAll(elements)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    fun retainAll(elements: Collection<Any?>): Boolean {
        return when (mode) { 0 -> (target as MutableItemSet).retainAll(elements)
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> {
        return when (mode) { 0 -> {
            val set = target as MutableItemSet
            ItemIterator(ItemCursor(set)) } else -> {
            // The builder object is cast to the suspend block type that kotlin.sequences.iterator
            // expects, so elements are produced only as the iterator advances.
            kotlin.sequences.iterator(
                ElementSequenceBuilder(this, null, 3) as suspend SequenceScope<Any?>.() -> Unit
            ) }
        }
    }
}
