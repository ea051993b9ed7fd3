// The vendor feedback SDK's component holder under the name the app's start calls (network-log upload).
package feedbacktools

typealias FeedbackComponents = dependencies.FeedbackDependencies
