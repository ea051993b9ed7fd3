// Stand-in for an R8-merged datatransport holder: v the event store, w the uploader.
package ik

class k(@JvmField val v: Any?, @JvmField val w: Any?)
