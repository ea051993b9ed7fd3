// Stand-in for compose-ui's content-capture/translation internals (AndroidContentCaptureManager): the helper
// that keeps, per virtual view id, the translated text that translation.TranslationResponses hands it.
package capture

open class ContentCaptureHelper {
    val translatedTexts = HashMap<Long, CharSequence?>()
}
