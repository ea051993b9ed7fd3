// Stand-in for lifecycle's Transformations (a Kotlin file facade since 2.5, not reachable as a class)
// under the R8 member name the tree calls: b = switchMap, handing on to the real androidx.lifecycle.switchMap.
package androidx.lifecycle

object Transformations_2 {
    fun <X, Y> b(source: LiveData<X>, transform: (X) -> LiveData<Y>?): LiveData<Y> = source.switchMap(transform)
}
