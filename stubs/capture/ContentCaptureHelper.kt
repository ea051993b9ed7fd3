// Stand-ins for compose-ui's content-capture/translation internals (AndroidContentCaptureManager): the helper
// whose virtual views take translation responses, and the dispatch that hands each response on to the view
// with that virtual id (API 31+: ViewTranslationResponse's TEXT value as the view's translated text).
package capture

import android.util.LongSparseArray

open class ContentCaptureHelper {
    val translatedTexts = HashMap<Long, CharSequence?>()
}
