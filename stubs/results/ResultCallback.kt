// Stand-in name for androidx.activity's ActivityResultCallback as the files implement it (result untyped,
// the member named onResult): onActivityResult hands on to onResult.
package results

import androidx.activity.result.ActivityResultCallback

interface ResultCallback : ActivityResultCallback<Any?> {
    fun onResult(result: Any?)

    override fun onActivityResult(result: Any?) = onResult(result)
}
