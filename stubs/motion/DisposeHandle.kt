// Stand-in for an R8-merged Compose ui dispose callback class (target, kind); the tree only builds it.
package motion

class DisposeHandle(val target: Any?, val kind: Int)
