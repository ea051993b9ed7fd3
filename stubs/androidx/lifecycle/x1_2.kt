// lifecycle's ViewModelStoreOwner under R8's name (the merged tasks cast to it).
package androidx.lifecycle

typealias x1_2 = ViewModelStoreOwner
