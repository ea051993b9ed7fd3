// Stand-in for a Room internal (R8 name) whose g() the tree's merged lambda (SuspendTask kind 25) runs; which Room
// class it is can't be told from the call. The app's databases use the real Room, so nothing is pending here.
package l7

open class j1_2 {
    fun g() {}
}
