package translation

import android.os.Build
import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import capture.ContentCaptureHelper

// Stand-in (see capture.ContentCaptureHelper): each response's translated text is kept per virtual view id.
object TranslationResponses {
    @JvmStatic
    fun dispatch(helper: ContentCaptureHelper, responses: LongSparseArray<*>) {
        if (Build.VERSION.SDK_INT < 31) return
        for (i in 0 until responses.size()) {
            val response = responses.valueAt(i) as? ViewTranslationResponse ?: continue
            helper.translatedTexts[responses.keyAt(i)] = response.getValue("android:text")?.text
        }
    }
}
