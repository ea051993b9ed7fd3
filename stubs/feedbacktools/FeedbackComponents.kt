// Stand-in for the vendor feedback SDK's component holder (missing with the SDK core). Its network-log
// uploader sends to the vendor's backend, which can't be had, so upload() sends nothing.
package feedbacktools

object FeedbackComponents {

    val networkLogUploader: Lazy<NetworkLogUploader> = lazy { NetworkLogUploader() }

    class NetworkLogUploader {
        fun upload() {}
    }
}
