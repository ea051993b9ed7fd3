// Stand-in for an internal Compose node (R8 name) whose w is the AnimationState (c1.k) the tree's merged lambda
// (SuspendTask kind 24) springs back to 0.
package gc

open class e0_2(@JvmField var w: Any?)
