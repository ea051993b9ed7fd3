/*
 * Lets the user choose whether crash reports, usage stats and email are shared, stored as one
 * integer in ZennonixCore's tracking settings. onCreate decodes that integer into two switches and
 * a checkbox before attaching the change listeners, so setting the restored values does not reach
 * them. updateSelection encodes the widgets back into one integer and saves it. applyStatsState
 * shows the email row only when ZennonixCore.userStatsMode is non-zero.
 */
package com.zoho.zennonix.analytics

import a8.CrashDescClickListener
import a8.CrashTitleClickListener
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import com.calvodex.pmp.R
import f9.ZennonixCore
import f9.ContextWrapperHelper
import g5.EmailDescClickListener
import i7.StatsDescClickListener
import i7.StatsTitleClickListener
import o8.EmailTitleClickListener
import u8.CrashCheckedListener
import u8.EmailCheckedListener
import u8.StatsCheckedListener

class ZennonixAnalyticsSettingsActivity : AppCompatActivity() {

    companion object {
        /**
         * Theme id meaning no custom theme is set; setTheme runs only for other values, and before
         * setContentView so the layout inflates with that theme.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Each lookup runs once on first use, which must come after setContentView; the !! turns a
     * missing id into an immediate exception.
     */
    val shareEmailCheckBox by lazy {
        findViewById<CheckBox>(R.id.share_email_switch)!!
    }

    val shareCrashSwitch by lazy {
        findViewById<Switch>(R.id.share_crash_switch)!!
    }
    val shareStatsSwitch by lazy {
        findViewById<Switch>(R.id.share_stats_switch)!!
    }

    private val shareCrashTitle by lazy {
        findViewById<View>(R.id.share_crash_title)!!
    }
    private val shareCrashDesc by lazy {
        findViewById<View>(R.id.share_crash_desc)!!
    }
    private val shareStatsTitle by lazy {
        findViewById<View>(R.id.share_stats_title)!!
    }
    private val shareStatsDesc by lazy {
        findViewById<View>(R.id.share_stats_desc)!!
    }

    private val shareEmailTitle by lazy {
        findViewById<View>(R.id.share_email_title)!!
    }
    private val shareEmailDesc by lazy {
        findViewById<View>(R.id.share_email_desc)!!
    }
    /**
     * Email row; hidden whenever the stored state is -1.
     */
    val userStatsGroup by lazy {
        findViewById<Group>(R.id.user_stats_group)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ZennonixCore.themeRes != DEFAULT_VALUE)
            setTheme(ZennonixCore.themeRes)
        setContentView(R.layout.activity_zennonix_analytics_settings)

        supportActionBar?.setTitle(getString(R.string.settings_title))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // States 1, 2 and 3 pair the crash/stats choices with email on, and 4, 5 and 6 repeat the
        // same pairs with email off; for example, 5 means crash off, stats on, email unchecked.
        // Any other value leaves the layout defaults in place.
        val analyticsState = ZennonixCore.getTrackingSettings().getTrackingState()
        when (analyticsState) {
            -1 -> {
                shareCrashSwitch.isChecked = false
                shareStatsSwitch.isChecked = false
                userStatsGroup.visibility = View.GONE
            }
            1 -> {
                shareCrashSwitch.isChecked = true
                shareStatsSwitch.isChecked = true
                applyStatsState(true)
            }
            2 -> {
                shareCrashSwitch.isChecked = false
                shareStatsSwitch.isChecked = true
                applyStatsState(true)
            }
            3 -> {
                shareCrashSwitch.isChecked = true
                shareStatsSwitch.isChecked = false
                applyStatsState(true)
            }
            4 -> {
                shareCrashSwitch.isChecked = true
                shareStatsSwitch.isChecked = true
                applyStatsState(false)
            }
            5 -> {
                shareCrashSwitch.isChecked = false
                shareStatsSwitch.isChecked = true
                applyStatsState(false)
            }
            6 -> {
                shareCrashSwitch.isChecked = true
                shareStatsSwitch.isChecked = false
                applyStatsState(false)
            }
        }
        shareEmailCheckBox.setOnCheckedChangeListener(EmailCheckedListener(this))
        shareEmailDesc.setOnClickListener(EmailDescClickListener(this, 3))
        shareEmailTitle.setOnClickListener(EmailTitleClickListener(this, 1))
        shareCrashSwitch.setOnCheckedChangeListener(CrashCheckedListener(this))
        shareCrashDesc.setOnClickListener(CrashDescClickListener(this, 2))
        shareCrashTitle.setOnClickListener(CrashTitleClickListener(this, 2))
        shareStatsSwitch.setOnCheckedChangeListener(StatsCheckedListener(this))
        shareStatsDesc.setOnClickListener(StatsDescClickListener(this, 2))
        shareStatsTitle.setOnClickListener(StatsTitleClickListener(this, 3))
    }

    override fun attachBaseContext(newBase: Context) {
        // The activity's base context is the wrapped one, so later resource lookups go through
        // ContextWrapperHelper's wrapper.
        super.attachBaseContext(ContextWrapperHelper.wrap(newBase))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Returns true for every item, whether it is home or not.
        return true
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    // Encodes the crash, stats and email choices as one state; -1 means nothing is shared.
    fun updateSelection() {
        // The both-on case is tested first, ahead of the single-switch branches. For example,
        // crash on, stats off and email checked gives 3, and the same with email unchecked gives
        // 6. The checkbox is read even while its group is hidden.
        val analyticsState =
            if (shareCrashSwitch.isChecked && shareStatsSwitch.isChecked) {
                if (shareEmailCheckBox.isChecked)
                    1
                else
                    4

            } else if (shareCrashSwitch.isChecked) {
                if (shareEmailCheckBox.isChecked)
                    3
                else
                    6

            } else if (shareStatsSwitch.isChecked) {
                if (shareEmailCheckBox.isChecked)
                    2
                else
                    5

            } else {
                -1
            }
        ZennonixCore.getTrackingSettings().setTrackingState(analyticsState)
        // Visibility here follows the state alone, not userStatsMode as in applyStatsState.
        if (analyticsState == -1) {
            userStatsGroup.visibility = View.GONE
        } else {
            userStatsGroup.visibility = View.VISIBLE
        }
    }

    /**
     * With userStatsMode 0 the row is hidden and isChecked is ignored; otherwise the row is shown
     * and the checkbox is set to isChecked.
     */
    fun applyStatsState(isChecked: Boolean) {
        if (ZennonixCore.userStatsMode == 0) {
            userStatsGroup.visibility = View.GONE
        } else {
            userStatsGroup.visibility = View.VISIBLE
            shareEmailCheckBox.isChecked = isChecked
        }
    }
}
