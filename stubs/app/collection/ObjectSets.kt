// Stand-in for androidx.collection's empty ScatterSet holder under an R8-renamed name: the real empty set.
package app.collection

import androidx.collection.ScatterSet
import androidx.collection.emptyScatterSet

object ObjectSets {
    @JvmField val empty: ScatterSet<Any?> = emptyScatterSet()
}
