// Stand-in for an internal Compose state class that the tree's merged lambda (SuspendTask kind 9) hands to fb.a6_2;
// which one can't be told from the call. The app's screens use the real Compose classes.
package e1

open class f0_2
