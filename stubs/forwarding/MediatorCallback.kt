// Stand-in for lifecycle's switchMap forwarding lambda (R8-merged): kind 1 sets each value of the followed source
// on the mediator.
package forwarding

import androidx.lifecycle.q0_2

class MediatorCallback(private val mediator: q0_2<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = mediator.k(value)
}
