/*
 * Enum of zero-argument providers: nullProvider returns null, feedbackProvider the module's config
 * store.
 */
package app.feedback

internal enum class FeedbackInfoProvider : Function0<Any?> {
    nullProvider {
        override fun invoke(): Any? = null
    },
    feedbackProvider {
        override fun invoke(): Any? = FeedbackUtils.module.getConfigStore()
    }
}
