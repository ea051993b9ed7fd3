// Stand-in for CameraX's Observable.Observer under R8's member names (l = onNewData, onError).
package gc

interface f_2 {
    fun l(value: Any?)
    fun onError(error: Throwable)
}
