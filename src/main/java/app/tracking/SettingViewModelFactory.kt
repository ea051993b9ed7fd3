/*
 * ViewModel factory for three action types, where each public constructor tags the instance with a
 * kind. On create it first tries to read, through reflection, the static INSTANCE field of a named
 * fake class and use that object; if that fails, it falls back to the action passed in. The chosen
 * action is then handed to the model class's public one-argument constructor.
 */
package app.tracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.annotation.ImageAnnotationAction
import app.annotation.ImageAnnotationActionImpl
import app.feedback2.FeedbackAction
import com.zoho.apptics.ui.SettingActionImpl

/**
 * The private constructor keeps kind and source paired: kind 0 goes with SettingActionImpl, 1 with
 * ImageAnnotationActionImpl and 2 with FeedbackAction.
 */
class SettingViewModelFactory private constructor(val kind: Int, val source: Any) :
    ViewModelProvider.Factory {
    constructor(settingAction: SettingActionImpl) : this(0, settingAction)

    constructor(izaImageAnnotationAction: ImageAnnotationActionImpl) : this(1, izaImageAnnotationAction)

    constructor(zennonixFeedbackAction: FeedbackAction) : this(2, zennonixFeedbackAction)
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when (kind) {
            0 -> {
                // The cast sits inside try, so a missing class, a missing field or a wrong type
                // each raise an Exception that is caught below and selects source.
                val settingAction: ActivityImpl = try {
                    val fake = Class.forName("com.zoho.apptics.core.SettingActionFake").getDeclaredField("INSTANCE")
                        .get(null)
                    fake as ActivityImpl
                } catch (e: java.lang.Exception) {
                    source as ActivityImpl
                }
                // getConstructor needs a public constructor that takes exactly this parameter
                // type; otherwise NoSuchMethodException propagates to the caller.
                val model = modelClass.getConstructor(ActivityImpl::class.java).newInstance(settingAction)
                return model
            }

            1 -> {
                val imageAnnotationAction: ImageAnnotationAction = try {
                    val fake = Class.forName("com.zoho.apptics.screenshotTesting.ImageAnnotationActionFake")
                        .getDeclaredField("INSTANCE").get(null)
                    fake as ImageAnnotationAction
                } catch (e: java.lang.Exception) {
                    source as ImageAnnotationActionImpl
                }
                val model = modelClass.getConstructor(ImageAnnotationAction::class.java).newInstance(imageAnnotationAction)
                return model
            }

            else -> {
                val feedbackAction: FeedbackAction = try {
                    val fake = Class.forName("com.zoho.apptics.screenshotTesting.ZennonixFeedbackActionFake")
                        .getDeclaredField("INSTANCE").get(null)
                    fake as FeedbackAction
                } catch (e: java.lang.Exception) {
                    source as FeedbackAction
                }
                val model = modelClass.getConstructor(FeedbackAction::class.java).newInstance(feedbackAction)
                return model
            }
        }
    }
}
