/*
 * Shows an error screen built from intent extras: it picks the message from the error code and the
 * server's own error texts, and offers login, feedback and close buttons. Hilt supplies
 * serverPreferences and the LogoutViewModel through the component manager, the listener registered
 * in init and the wrapped view-model factory. onCreate first reads the extras, then lets the extra
 * detail override code and message, then chooses the message text, and only then decides whether
 * the login button shows and whether the user is logged out. Any extra detail also turns off going
 * back.
 */
package com.calvodex.pam360.ui.exception

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.back.ActivityInjector
import app.back.ActivityBackHandler
import app.support2.ExceptionClickListener
import app.support2.LogoutViewModel
import app.ui2.SecureActivity
import com.calvodex.pam360.core.preferences.ServerPreferences
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.apptics.crash.AppticsNonFatals
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityExceptionBinding
import app.paging2.decodeUnicodeEscapes as getServerSpecificLocalizedString
import app.paging2.getLocalizedResources as localizedContext
import javax.inject.Inject
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

@AndroidEntryPoint
class ExceptionActivity : SecureActivity(), ol.b_2 {

    // The Hilt activity base: its component manager, the injection listener and the view-model
    // factory.
    @JvmField
    var injected = false

    private val componentManager by lazy { ml.b_2(this) }

    init {
        addOnContextAvailableListener(ActivityInjector(this, 13))
    }

    override fun c(): Any = componentManager.c()

    /**
     * Wraps the default factory so that view models obtained by viewModels(), such as viewModel,
     * are built by Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    @Inject
    lateinit var serverPreferences: ServerPreferences

    var canGoBack = false
    var exceptionMessage: String? = null
    var extraExceptionMessage: String? = null
    /**
     * Holds -1 when the intent has no exception_code, which leads to the generic prompt and a
     * hidden login button.
     */
    private var exceptionCode: Int? = null

    val viewModel: LogoutViewModel by viewModels()

    private lateinit var binding: ActivityExceptionBinding

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exception)

        intent?.apply {
            canGoBack = getBooleanExtra("can_go_back", false)
            exceptionMessage = getStringExtra("exception_message")
            exceptionCode = getIntExtra("exception_code", -1)
            // A non-null detail forces canGoBack to false, whatever can_go_back said.
            extraExceptionMessage = getStringExtra("extra_exception_message").also {
                if (it != null) {
                    canGoBack = false }
            }
        }

        extraExceptionMessage?.let {
            AppticsNonFatals.a(Throwable(it))
            // A protobuf parse failure in the detail overrides both code and message, so the
            // screen then shows the corrupted-data text together with the login button.
            if (it.contains("InvalidProtocolBufferException")) {
                exceptionCode = 10044
                exceptionMessage = getString(R.string.exception_activity_corrupted_data_message)
            }
        }

        // Server error texts are compared in the server's base language.
        // 10043: session terminated, 10044: corrupted data.
        binding.exceptionLayout.apply {
            avatar.setImageResource(R.drawable.ic_something_went_wrong)
            // The three server texts are shown as they are; any other message is replaced by a
            // prompt chosen by code, except 10044, whose message passes through. For example, code
            // 10043 with any other message shows the session prompt, and code -1 shows the generic
            // one.
            message.text = exceptionMessage.let {
                if (
                    it != this@ExceptionActivity.localizedContext(serverPreferences.serverBaseLanguage).getString(R.string.user_not_allowed_mobile_access_error_string).getServerSpecificLocalizedString() &&
                        it != this@ExceptionActivity.localizedContext(serverPreferences.serverBaseLanguage).getString(R.string.user_login_disabled_error_string).getServerSpecificLocalizedString() &&
                        it != this@ExceptionActivity.localizedContext(serverPreferences.serverBaseLanguage).getString(R.string.personal_management_disabled).getServerSpecificLocalizedString()
                ) {
                    when (exceptionCode) {
                        10044 -> it
                        10043 -> getString(R.string.exception_activity_session_terminate_message_prompt)
                        else -> getString(R.string.exception_activity_message_prompt)
                    }
                } else {
                    it
                }
            }
        }

        binding.primaryActionBtn.apply {
            // Only codes 10043 and 10044 show the login button; the -1 default hides it.
            visibility = when (exceptionCode) {
                10043,
                10044 -> View.VISIBLE

                else -> View.GONE
            }

            // isVisible reflects the visibility just set, so the logout and the click listener
            // apply only for those two codes.
            if (isVisible) {
                // The personal-management-disabled message keeps the session: the button still
                // shows, but logout is skipped.
                if (exceptionMessage != this@ExceptionActivity.localizedContext(serverPreferences.serverBaseLanguage).getString(R.string.personal_management_disabled).getServerSpecificLocalizedString())
                    viewModel.logout()
                text = getString(R.string.login_fragment_login_button_text)
                setOnClickListener(ExceptionClickListener(this@ExceptionActivity, 0))
            }
        }
        binding.feedbackBtn.apply {
            text = getString(R.string.settings_fragment_general_feedback_text)
            setOnClickListener(ExceptionClickListener(this@ExceptionActivity, 1))
        }
        // finishAffinity closes this activity and those beneath it in the task that share its
        // affinity.
        binding.closeBtn.setOnClickListener { finishAffinity() }

        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 10))
    }

    /** Opens the login screen in a fresh task and closes this one. */
    private fun finishAndGoToLogin() {
        // NEW_TASK together with CLEAR_TASK removes every activity of the existing task before the
        // login screen starts, so back cannot return here.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** Opens the feedback screen; its source is 2 after a shake and 1 otherwise. */
    private fun startFeedbackActivity(fromShake: Boolean) {
        ZennonixFeedback.startFeedbackActivity(this, if (fromShake) "2" else "1")
    }
}
