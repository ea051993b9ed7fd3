// Stand-in for an R8-merged Compose lambda class (Function1 kinds); kind 11 is an on-changed executor that runs the task at once.
package app.handlers

class SimpleHandler(@JvmField val kind: Int) : Function1<Function0<Unit>, Unit> {
    override fun invoke(p1: Function0<Unit>) {
        p1.invoke()
    }
}
