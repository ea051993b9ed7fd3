// The tree's R8 name for androidx.lifecycle.DispatchRunnable (the merged Runnables built as l(kind, first, second)).
package androidx.lifecycle

typealias l = DispatchRunnable
