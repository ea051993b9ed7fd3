// Stand-in for the vendor feedback SDK's network-log uploader (missing with the SDK core). Network logs go to a
// backend service that can't be had, so upload() sends nothing and b, the upload state the feedback screen's
// view model follows (app.security.SuspendTask case 13), never emits.
package app.feedback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class NetworkLogUploader {
    val b: Flow<Any?> = MutableSharedFlow()

    fun upload() {}
}
