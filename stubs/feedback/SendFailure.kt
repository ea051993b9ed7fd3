// Stand-in for the vendor feedback SDK's failed-send result (missing with its core), as
// app.feedback.EnqueueFeedbackLambda tells it apart.
package feedback

internal class SendFailure(val reason: String) {
    override fun toString() = reason
}
