// Stand-in for the vendor feedback SDK's component holder (missing with the SDK core): the shake listener the
// tree's feedback module hands to the SDK's activity events (app.feedback.ShakeEventListener over the shake
// detector) and the network-log uploader.
package dependencies

import app.feedback.NetworkLogUploader
import app.feedback.ShakeEventListener
import app.feedback.ShakeFeedbackManager
import app.zennonix.lifecycle.ActivityEventListener

object FeedbackDependencies {

    val shakeListener: Lazy<ActivityEventListener> = lazy { ShakeEventListener(ShakeFeedbackManager()) }

    val networkLogUploader: Lazy<NetworkLogUploader> = lazy { NetworkLogUploader() }
}
