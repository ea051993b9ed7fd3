// Stand-in for one of R8's merged lambda classes (CameraX's PreviewView surface-provider hand-off): v is
// the PreviewView it captured.
package p

class j_2(@JvmField val v: Any?)
