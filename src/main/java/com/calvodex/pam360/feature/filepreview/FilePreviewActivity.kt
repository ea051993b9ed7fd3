/*
 * Shows a file's name with share and download buttons, and hands view-model events to an updater
 * bound to this activity. onCreate must run first, because it sets the binding and the file name
 * that openFileWith and showStateView depend on.
 */
package com.calvodex.pam360.feature.filepreview

import app.back.HiltActivity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.ui2.SecureActivity
import com.calvodex.pmp.R
import com.zoho.apptics.crash.AppticsNonFatals
import dagger.hilt.android.AndroidEntryPoint
import filepreview.FilePreviewClickListener
import filepreview.FilePreviewUiUpdater
import filepreview.FilePreviewViewModel
import previewbinding.FilePreviewBinding

@AndroidEntryPoint
class FilePreviewActivity : HiltActivity(3) {

    /**
     * Assigned in onCreate, so reading it earlier, for example in showStateView, throws.
     */
    lateinit var binding: FilePreviewBinding
    lateinit var fileName: String
    val viewModel by viewModels<FilePreviewViewModel>()
    lateinit var openWithLambda: () -> Unit

    // Hands the file to another app; with none to take it, the updater shows a toast.
    fun openFileWith(uri: Uri, mimeType: String) {
        try {
            // The read-grant flag lets the receiving app open the uri for this intent only, which
            // it needs when the uri is a content uri.
            startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
            FilePreviewUiUpdater(this, 1).invoke(e)
        }
    }

    // Shows or hides the state view; the message is only replaced when one is given.
    fun showStateView(imageRes: Int, message: String?, show: Boolean) {
        binding.stateLayout.root.isVisible = show
        if (show) {
            binding.stateLayout.avatar.setImageResource(imageRes)
            if (message != null) {
                binding.stateLayout.message.text = message
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_preview)

        // Without the extra, the !! throws a NullPointerException, which is caught here, and the
        // screen falls back to an empty name instead of crashing.
        fileName = try {
            intent.getStringExtra("extra_file_name")!!
        } catch (e: NullPointerException) {
            AppticsNonFatals.a(e)
            ""
        }

        // Observing with this activity as lifecycle owner means events arrive only while it is
        // started, and the observer is removed when it is destroyed.
        viewModel.events.observe(this, FilePreviewUiUpdater(this, 0))

        binding.fileNameView.text = fileName

        binding.shareButton.setOnClickListener(
            FilePreviewClickListener(this, 0)
        )
        binding.downloadButton.setOnClickListener(FilePreviewClickListener(this, 1))

    }
}
