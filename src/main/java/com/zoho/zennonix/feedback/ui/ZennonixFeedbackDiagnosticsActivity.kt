/*
 * Shows a read-only list of either log files or collected diagnostics, chosen by the "isLogs"
 * intent extra. Theme and locale come from FeedbackSettings before any view is built. The activity
 * then fills the shared FeedbackViewModel's item list and attaches a vertical RecyclerView whose
 * DiagnosticsAdapter is given the activity itself.
 */
package com.zoho.zennonix.feedback.ui

import adapters.DiagnosticsAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.pmp.R
import app.feedback.DiagnosticsStore
import settings.FeedbackSettings
import settings.LocaleContextWrapper
import androidx.lifecycle.ViewModelProvider
import app.feedback2.FeedbackViewModel

internal class ZennonixFeedbackDiagnosticsActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var diagnosisListView: RecyclerView

    /**
     * Scoped to this activity through ViewModelProvider, so the same FeedbackViewModel instance
     * outlives configuration changes; it is created lazily on its first access in onCreate.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[FeedbackViewModel::class.java]
    }

    /**
     * The base context is swapped for a LocaleContextWrapper around newBase before the activity
     * uses it, so resources resolve through that wrapper from the start.
     */
    override fun attachBaseContext(newBase: Context) {
        FeedbackSettings.apply {
            super.attachBaseContext(LocaleContextWrapper(newBase))
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {

        FeedbackSettings.apply {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        FeedbackSettings.apply {

            // setTheme must run before super.onCreate and setContentView for the theme to reach
            // the inflated views; a themeResId of zero is not a valid resource id, so the manifest
            // theme is kept.
            if (themeResId != defaultValue) {
                setTheme(themeResId)
            }

            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_zennonix_feedback_diagnostics)

            //Views
            diagnosisListView = findViewById<RecyclerView>(R.id.diagnosisActivityListView)!!
            toolbar = findViewById<Toolbar>(R.id.toolbar)!!
            toolbarTitle = findViewById<TextView>(R.id.toolbar_title)!!
            val toolbarBackAction: ImageView = findViewById<ImageView>(R.id.toolbar_back_action)!!

            //Toolbar initialisation
            toolbarBackAction.setOnClickListener { onBackPressed() }
            // Defaults to true, so an intent without the extra opens the logs title and reads the
            // diagnostic files.
            val isLogs = intent.getBooleanExtra("isLogs", true)
            if (isLogs) {
                toolbarTitle.text = getString(R.string.appticsfeedback_logs)
            } else {
                toolbarTitle.text = getString(R.string.appticsfeedback_diagnostics)
            }
            setSupportActionBar(toolbar)
            // The platform title is hidden because toolbarTitle already shows the screen name.
            supportActionBar!!.setDisplayShowTitleEnabled(false)

            //Initialize items
            viewModel.items.apply {
                // Cleared first because the ViewModel survives recreation; without it a rotation
                // would append the same entries a second time.
                clear()
                if (isLogs) {
                    addAll(DiagnosticsStore.readDiagnosticFiles())
                } else {
                    addAll(DiagnosticsStore.collectDiagnostics())
                }
            }

            //Set Up the diagnosis list
            diagnosisListView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = DiagnosticsAdapter(this@ZennonixFeedbackDiagnosticsActivity)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item gets the same back handling as the custom back arrow, yet the call still
        // falls through to super and returns its result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private companion object {
        private const val defaultValue = 0
    }
}
