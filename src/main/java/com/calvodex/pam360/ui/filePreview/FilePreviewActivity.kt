/*
 * Previews one file in a full-screen activity. The file name comes from an intent extra, and the
 * view model is built from all the intent extras. Observing previewResult shows a loading or
 * failure state in the empty view, or hands a successful result to a FilePreviewHelper that
 * renders it. The action button downloads the file through that helper, so it does nothing until a
 * Success has arrived. createIntent writes the file name extra that onCreate reads back, plus
 * optional identifiers.
 */
package com.calvodex.pam360.ui.filePreview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import logging.logError
import preview.BaseActivity
import preview.FilePreviewHelper
import preview.FilePreviewViewModel
import bindings.ActivityFilePreviewBinding

@AndroidEntryPoint
class FilePreviewActivity : BaseActivity() {

    private lateinit var binding: ActivityFilePreviewBinding

    private lateinit var previewHelper: FilePreviewHelper

    @Inject
    lateinit var viewModelFactory: FilePreviewViewModel.FilePreviewViewModelFactory

    // View model is created from the launching intent's extras
    private val viewModel: FilePreviewViewModel by viewModels {
        // The factory runs lazily, on the first access to viewModel, which happens in onCreate
        // after the intent is available.
        FilePreviewStateFactory(
            this,
            intent.extras,
            this
        )
    }

    private lateinit var fileName: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_preview)
        // If the extra is missing, the !! throws, the exception is logged, and the title falls
        // back to an empty string instead of crashing.
        fileName =
            try {
                intent.getStringExtra("extra_file_name")!!
            } catch (e: NullPointerException) {
                e.logError()
                ""
            }

        viewModel.previewResult.observe(this) { result ->
            when (result) {
                is RequestResult.Loading -> updateEmptyView(
                    true,
                    R.drawable.ic_pulsing_dots_progress_bar,
                    "Loading ..."
                )

                is RequestResult.Success -> {
                    // A new helper is created on each Success emission, replacing the one the
                    // action button uses.
                    previewHelper = FilePreviewHelper(this)
                    previewHelper.showFileResult(result.data, true)
                }

                is RequestResult.Failure -> {
                    // A null error message clears the empty view's previous text.
                    updateEmptyView(true, R.mipmap.no_data_available, result.error?.message ?: "")
                }
            }
        }
        binding.fileNameText.text = fileName
        binding.backButton.setOnClickListener {
            finish()
        }

        binding.actionButton.setOnClickListener {
            // previewHelper is lateinit and set only on Success, so without this check a tap
            // during loading or after a failure would throw.
            if (::previewHelper.isInitialized) {
                previewHelper.downloadFileResult()
            }
        }


    }

    /**
     * Hiding the view leaves its image and text untouched, and a null message keeps the previous
     * text.
     */
    private fun updateEmptyView(shouldVisible: Boolean, drawable: Int, message: String?) {
        binding.emptyView.root.visibility =
            if (shouldVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        if (shouldVisible) {
            binding.emptyView.emptyImage.setImageResource(drawable)
            message?.let { binding.emptyView.emptyText.text = it }
        }
    }


    companion object {
        /**
         * Only the file name is always written; each optional ID is added only when non-null, so
         * absent values are missing extras rather than null entries.
         */
        fun createIntent(
            context: Context,
            fileName: String,
            passwordId: String? = null,
            accountId: String? = null,
            resourceId: String? = null,
            customFieldColumnName: String? = null,
        ): Intent {
            val intent = Intent(context, FilePreviewActivity::class.java)
            intent.putExtra("extra_file_name", fileName)
            passwordId?.let { intent.putExtra("extra_password_id", it) }
            accountId?.let { intent.putExtra("extra_account_id", it) }
            resourceId?.let { intent.putExtra("extra_resource_id", it) }
            customFieldColumnName?.let {
                intent.putExtra(
                    "extra_custom_field_column_name",
                    it
                )
            }
            return intent
        }
    }
}
