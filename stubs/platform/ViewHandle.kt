// Stand-in for a Compose ui interop view holder (R8-merged internal); the tree uses it as a type only.
package platform

interface ViewHandle
