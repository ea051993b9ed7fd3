// Stand-in for an R8-merged Compose lambda class (Function0 kinds on a captured object); kind 19 drains a snapshot observer's pending changes.
package app.handlers

import app.snapshot.ChangeSet

class CapturingHandler(@JvmField val captured: Any?, @JvmField val kind: Int) : Function0<Unit> {
    override fun invoke() {
        (captured as ChangeSet).drain()
    }
}
