/*
 * Handles choices in the feedback screen's account spinner. A selection may warn about anonymous
 * sending, open the system account chooser for the last entry, or pass the position to the view
 * model's p. hasUserSelected lets the spinner's own first callback, fired at setup, go by without
 * the anonymous warning.
 */
package app.feedback2

import android.accounts.AccountManager
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import app.feedback.FeedbackUtils

internal class AccountSelectionListener(
    private val activity: IZAFeedbackActivity
) : android.widget.AdapterView.OnItemSelectedListener {
    /**
     * Starts false and becomes true after the first callback, whatever position that callback
     * carried.
     */
    private var hasUserSelected = false
                    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) = Unit
    
                    override fun onItemSelected(
                        parent    : android.widget.AdapterView<*>?,
                        view      : android.view.View?,
                        position  : Int,
                        id        : Long
                    ) {
                        val viewModel = activity.viewModel
                        // The popup shows only when the preference anonymousAlertPopup is true or
                        // has never been set.
                        if (position == 0 && hasUserSelected && FeedbackUtils.module.getPreferences().getBoolean("anonymousAlertPopup",true)) {
                            val accounts = viewModel.accountsList
                            if (accounts.contains(activity.getString(R.string.zennonix_feedback_label_title_anonymous))) {
                                activity.showAnonymousAlert()
                            }
                        }
                        hasUserSelected = true
                        // With three entries, only position 2 opens the chooser, which is limited
                        // to the com.google account type. If feedback is disabled, that position
                        // goes to p like any other.
                        if (position == viewModel.accountsList.size - 1 && FeedbackUtils.isFeedbackEnabled) {
                            activity.startActivityForResult(AccountManager.newChooseAccountIntent(
                                null,   // selected account
                                null,   // allowed accounts
                                arrayOf("com.google"), /* account types */
                                null,
                                null,
                                null,
                                null
                            ), 502)
                        } else {
                            viewModel.p(position)
                        }
                    }
                }
