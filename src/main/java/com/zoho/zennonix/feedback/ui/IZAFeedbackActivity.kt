/*
 * Runs a feedback screen where the user writes a message, chooses an account from a spinner,
 * attaches images and turns the log and diagnostics switches on or off. The lists shared by the
 * screen live in ZennonixFeedbackViewModel: attachments, accounts, guestAccounts and
 * selectedIndex. The adapters read those lists, and the activity-result handlers and the
 * saved-draft restore write to them. onCreate binds the views, loads a JSON draft from preferences
 * into the view model and then applies the launch intent's extras. The toolbar menu opens an image
 * picker through startActivityForResult and sends through SendFeedbackAction. onResume and onStop
 * use the view model's initialized and feedbackSent flags to decide between prepareDefaults and
 * saveState.
 */
package com.zoho.zennonix.feedback.ui

import analytics.ZennonixSessionBase
import analytics.ZennonixUtils
import analytics.ThemedContextWrapper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attachment.FeedbackAttachment
import appcontext.AppContextHolder
import app.data.toUri2AttachmentInfo
import app.feedback.DiagnosticsStore
import app.feedback.FeedbackState
import app.feedback.FeedbackUtils
import app.feedback2.AccountsSpinnerAdapter
import app.feedback2.AnnotationImageCoroutine
import app.feedback2.AttachmentsAdapter
import app.feedback2.FeedbackActivityInitCoroutine
import app.feedback2.FeedbackClickListener
import app.feedback2.FeedbackException
import app.feedback2.FeedbackHolder
import app.feedback2.InsetsListener
import app.feedback2.SendFeedbackAction
import debug.AppticsDebug
import app.tracking.SettingViewModelFactory
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.calvodex.pmp.R
import com.zoho.quartz.core.model.RecordingResult
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Nearly all view fields are lateinit and are assigned only in onCreate, so calling a helper
 * before onCreate runs throws UninitializedPropertyAccessException.
 */
internal class IZAFeedbackActivity : AppCompatActivity() {

    lateinit var toolbarBackAction: ImageView
    /**
     * Comes from ViewModelProvider, so the same instance survives configuration changes, while the
     * activity's view fields are rebuilt each time.
     */
    lateinit var viewModel: ZennonixFeedbackViewModel
    /**
     * A new holder is created for each activity instance and handed to SettingViewModelFactory in
     * onCreate.
     */
    val feedbackHolder = FeedbackHolder()
    /**
     * Holds the account spinner; the REQUEST_ADDGMAIL result handler changes its selection and its
     * adapter's data.
     */
    lateinit var mailLayout: AppCompatSpinner
    lateinit var feedbackMessage: AppCompatEditText
    lateinit var attachmentHeader: TextView
    lateinit var attachmentsList: RecyclerView

    lateinit var diagnosticInfoLayout: Group

    lateinit var systemLogsLayout: Group
    lateinit var systemLogsViewButton: TextView
    lateinit var diagnosticViewButton: TextView

    lateinit var systemLogsSwitch: SwitchCompat
    lateinit var diagnosticInfoSwitch: SwitchCompat

    lateinit var toolbar: Toolbar

    /**
     * Used for each picked URI. Every failure is caught here, so one bad item from a multi-select
     * never stops the others. A null thumbnail (FeedbackException) shows the invalid-format toast,
     * an IOException shows the invalid-file toast, and anything else, such as a blank size, shows
     * the generic error toast.
     */
    fun addAttachment(uri: Uri) {
        try {
            val attachment = createAttachment(uri)
            viewModel.attachments.add(attachment)
        } catch (e: FeedbackException) {
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", TAG, e)
            }
            showToast(getString(R.string.zennonix_invalid_file_format))
        } catch (e: IOException) {
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", TAG, e)
            }
            showToast(getString(R.string.zennonix_invalid_file))
        } catch (e: Exception) {
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", TAG, e)
            }
            showToast(getString(R.string.zennonix_something_went_wrong))
        }
    }

    /**
     * Decodes in two passes. The first pass only reads the image bounds, so inSampleSize can be
     * worked out for a square of zennonix_attachment_thumb_size pixels. The second pass decodes
     * the scaled-down bitmap.
     */
    fun loadThumbnail(uri: Uri): Bitmap? {
        // Opening the descriptor and the !! run outside the try, so a provider that cannot open
        // the URI throws to the caller instead of returning null.
        val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")!!
        val fileDescriptor = parcelFileDescriptor.fileDescriptor
        val thumbSize = resources.getDimensionPixelSize(R.dimen.zennonix_attachment_thumb_size)
        return try {
            val rect = Rect(-1, -1, -1, -1)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options)
            // calculateInSampleSize receives the bounds that the first pass wrote into options and
            // the same target size for width and height.
            options.inSampleSize = viewModel.calculateInSampleSize(
                options, thumbSize, thumbSize
            )
            // Has to be reset, or the second decode would again return only bounds and no bitmap.
            options.inJustDecodeBounds = false
            // A null result from the decoder is returned as null, and createAttachment turns that
            // into a FeedbackException.
            BitmapFactory.decodeFileDescriptor(fileDescriptor, rect, options).also {
                parcelFileDescriptor.close()
            }
        } catch (e: Exception) {
            val logMessage = "$TAG:\n ${e.stackTraceToString()}"
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", logMessage, null)
            }
            // The descriptor is closed on the failure path as well, because the success path
            // closes it only inside also.
            parcelFileDescriptor.close()
            null
        }
    }

    /**
     * Both views are nullable, and each access is null-safe, so callers can pass null. The header
     * and the list are hidden when there are no attachments.
     */
    fun refreshAttachments(
        attachmentHeader: TextView?, attachmentList: RecyclerView?
    ) {
        if (viewModel.attachments.size > 0) {
            attachmentHeader?.visibility = View.VISIBLE
            attachmentList?.visibility = View.VISIBLE
            // The attachment count is formatted into the string resource, so three attachments put
            // 3 into the header text.
            attachmentHeader?.text =
                getString(R.string.zennonix_attachments).format(viewModel.attachments.size)
            val adapter = attachmentList?.adapter
            // The first call that finds attachments installs the layout manager and the adapter.
            // Later calls only notify the adapter, which reads the view model's list directly.
            if (adapter == null) {
                attachmentList?.let {
                    it.layoutManager = LinearLayoutManager(this)
                    it.adapter = AttachmentsAdapter(this)
                }
            } else
                (adapter as AttachmentsAdapter).notifyDataSetChanged()
        } else {
            attachmentHeader?.visibility = View.GONE
            attachmentList?.visibility = View.GONE
        }
    }

    /**
     * Throws instead of returning null, so that addAttachment can pick the toast. The method
     * returns before the content has finished copying into the cache file, and the returned
     * attachment points at that file, with the source URI kept as its last argument.
     */
    fun createAttachment(uri: Uri): FeedbackAttachment {
        // A content URI that cannot be decoded as an image fails here, before any file is created.
        val thumbnail = loadThumbnail(uri) ?: throw FeedbackException()
        var length = ""
        var name = ""
        contentResolver.query(
            uri, arrayOf(
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE
            ), null, null, null, null
        )!!.use { cursor ->
            cursor.moveToNext()
            // The stored name is the current time in milliseconds with a fixed suffix, for example
            // <millis>-zennonix-attachment.png, and it becomes the cache file name.
            name = "${System.currentTimeMillis()}-zennonix-attachment.png"
            val sizeIndex = cursor.getColumnIndex("_size")
            // A null size column becomes an empty string and fails the blank check below.
            length = if (cursor.isNull(sizeIndex)) "" else cursor.getString(sizeIndex)
        }

        if (length.isBlank()) {
            throw IllegalStateException()
        }
        val file = File(cacheDir, name)
        // The stream is opened on the calling thread, so a URI that cannot be read throws here,
        // and the error reaches addAttachment's catch blocks.
        val inputStream = contentResolver.openInputStream(uri)!!
        val buffer = ByteArray(1024)
        // Copy the picked content into the cache file in the background
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            try {
                // use closes both streams even when a read or write throws, and the copy moves
                // 1024 bytes at a time until read returns -1.
                inputStream.use { input ->
                    file.outputStream().use { output ->
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            read = input.read(buffer)
                        }
                    }
                }
            } catch (e: IOException) {
                if (AppticsDebug.isEnabled()) {
                    Log.e("Zennonix Debug", TAG, e)
                }
                // The toast has to be posted to the UI thread because this block runs on the IO
                // dispatcher.
                runOnUiThread { showToast(getString(R.string.zennonix_invalid_file)) }
            }
        }
        return FeedbackAttachment(
            Uri.fromFile(file),
            name,
            viewModel.formatSize(length),
            thumbnail,
            uri
        )
    }

    /**
     * Null and blank messages leave the field as it is. Otherwise the field gets focus and the
     * cursor moves to the end, so "abc" puts the cursor at index 3.
     */
    fun setFeedbackMessage(defaultFeedbackMessage: String?) {
        defaultFeedbackMessage?.let {
            if (it.isNotBlank()) {
                feedbackMessage.setText(it)
                feedbackMessage.requestFocus()
                feedbackMessage.setSelection(it.length)
            }
        }
    }

    /**
     * Tries the Material dialog first and falls back to an AppCompat AlertDialog when Material
     * classes are missing at runtime. Both show the same message, and the positive button's
     * handler is empty, so tapping it only dismisses the dialog.
     */
    fun showAnonymousAlert() {
        try {
            MaterialAlertDialogBuilder(this).apply {
                setMessage(getString(R.string.zennonix_anonymous_alert))
                setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }
            }.create().show()
        } catch (e: NoClassDefFoundError) {
            val logMessage = "$TAG:\n ${e.stackTraceToString()}"
            if (AppticsDebug.isEnabled()) {
                Log.e("Zennonix Debug", logMessage, null)
            }
            val builder = AlertDialog.Builder(this).apply {
                setMessage(getString(R.string.zennonix_anonymous_alert))
                setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }
            }.create()
            builder.show()
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Handles an intent that carries an image URI together with fileName, fileSize and
     * attachmentPosition extras. Position -1 appends a new attachment; any other position updates
     * the thumbnail and size of the entry already at that index. Nothing changes when there is no
     * URI or no thumbnail can be decoded.
     */
    fun handleAttachmentIntent(
        data: Intent,
        attachmentHeader: TextView?,
        attachmentList: RecyclerView?
    ) {
        if (data.data != null) {
            val thumbnail = loadThumbnail(data.data!!)
            thumbnail?.let {
                val attachmentPosition =
                    data.getIntExtra("attachmentPosition", -1)
                // A new entry requires the fileName extra because of the !!. A missing fileSize
                // extra defaults to -1, so formatSize receives "-1".
                if (attachmentPosition == -1) {
                    viewModel.attachments.add(
                        FeedbackAttachment(
                            uri = data.data!!,
                            name = data.getStringExtra("fileName")!!,
                            size = viewModel.formatSize(
                                data.getLongExtra("fileSize", -1).toString()
                            ),
                            thumb = thumbnail,
                            data = data.data!!,
                        )
                    )
                    refreshAttachments(attachmentHeader, attachmentList)
                } else {
                    // A position outside the list's range throws here. An entry that is not a
                    // FeedbackAttachment is left unchanged and the views are not refreshed.
                    val attachment = viewModel.attachments[attachmentPosition]
                    if (attachment is FeedbackAttachment) {
                        attachment.thumb = it
                        attachment.size = viewModel.formatSize(
                            data.getLongExtra("fileSize", -1).toString()
                        )
                        refreshAttachments(attachmentHeader, attachmentList)
                    }
                }

            }
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Every resource and theme lookup in this activity goes through the ThemedContextWrapper
        // around the base context.
        super.attachBaseContext(ThemedContextWrapper(newBase))
    }

    /**
     * Sends picker, annotator and account-add results to their handlers. The only non-OK result
     * handled is for REQUEST_ADDGMAIL; non-OK results for the other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_GET_ATTACHMENT -> {
                    data?.let {
                        // The attachment limit is five. When five are already attached, the result
                        // is rejected before any URI is read.
                        if (viewModel.attachments.size >= 5) {
                            showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                            return
                        }
                        it.clipData?.let { clipData ->
                            if ((clipData.itemCount + viewModel.attachments.size) > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }
                            for (i in 0 until clipData.itemCount) {
                                val uri = clipData.getItemAt(i).uri
                                uri?.let { uri -> addAttachment(uri) }
                            }
                            // The list is refreshed once, after all items have been tried, so
                            // items that failed and showed a toast simply do not appear.
                            refreshAttachments(attachmentHeader, attachmentsList)
                        } ?: run {
                            // A single pick arrives in data instead of clipData, and one item is
                            // counted against the same limit of five.
                            if ((1 + viewModel.attachments.size) > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }
                            val uri = it.data
                            uri?.let { uri -> addAttachment(uri) }
                            refreshAttachments(attachmentHeader, attachmentsList)
                        }
                    }
                }
                REQUEST_GET_FILE_ANNOTATOR -> {
                    data?.let {
                        handleAttachmentIntent(
                            it, attachmentHeader, attachmentsList
                        )
                    }
                }

                REQUEST_ADDGMAIL -> {
                    data!!.getStringExtra("authAccount")?.let { account ->
                        val index = viewModel.accounts.lastIndexOf(account)
                        if (index != -1) {
                            viewModel.selectedIndex = index
                            mailLayout.setSelection(viewModel.selectedIndex)
                        } else {
                            // The new account goes in just before the last spinner entry. With [a,
                            // b, X] it is inserted at index 2, giving [a, b, new, X], and size - 2
                            // = 2 is then selected.
                            viewModel.accounts.add(viewModel.accounts.size - 1, account)
                            if (mailLayout.adapter is AccountsSpinnerAdapter) {
                                (mailLayout.adapter as AccountsSpinnerAdapter).notifyDataSetChanged()
                                // The selection is posted so it runs after the adapter has
                                // processed the data change.
                                mailLayout.post {
                                    mailLayout.setSelection(viewModel.accounts.size - 2)
                                }
                            }
                            // Accounts added here are also tracked in guestAccounts, which
                            // onCreate restores from the saved draft.
                            viewModel.guestAccounts.add(account)
                        }
                    }
                        ?: run {
                            // A result that has no account name closes the screen only when
                            // logging is off and there is at most one account entry.
                            if (!FeedbackUtils.logEnabled && viewModel.accounts.size <= 1) {
                                finish()
                            }
                        }
                }
            }
        } else {
            if (requestCode == REQUEST_ADDGMAIL) {
                // On a cancelled account add, the same condition closes the screen. The spinner is
                // then reset to the previous selectedIndex, undoing the user's selection of the
                // add entry.
                if (!FeedbackUtils.logEnabled && viewModel.accounts.size <= 1) {
                    finish()
                }
                mailLayout.setSelection(viewModel.selectedIndex)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A nonzero ZennonixSessionBase.themeRes is applied as the theme. It must be set before
        // super.onCreate and setContentView so the inflated views pick it up.
        if (ZennonixSessionBase.themeRes != 0) {
            setTheme(ZennonixSessionBase.themeRes)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setContentView(R.layout.activity_zennonix_feedback_activity)
        // The factory gets this instance's feedbackHolder, but an existing view model from an
        // earlier configuration is reused rather than created again.
        val factory = SettingViewModelFactory(feedbackHolder)
        viewModel = ViewModelProvider(this, factory)[ZennonixFeedbackViewModel::class]

        // lifecycleScope cancels this coroutine when the activity is destroyed. The mode argument
        // is 1 here and 0 for the second launch after the draft is restored.
        lifecycleScope.launch { FeedbackActivityInitCoroutine(this@IZAFeedbackActivity, 1).run() }

        val rootView = requireViewById<View>(R.id.root_view)
        toolbar = requireViewById(R.id.toolbar)
        val toolbarTitle = requireViewById<TextView>(R.id.toolbar_title)
        toolbarBackAction = requireViewById(R.id.toolbar_back_action)
        mailLayout = requireViewById<AppCompatSpinner>(R.id.mailLayout)
        feedbackMessage = requireViewById<AppCompatEditText>(R.id.feedbackMessage)!!
        attachmentHeader = requireViewById<TextView>(R.id.attachmentHeader)!!
        attachmentsList = requireViewById<RecyclerView>(R.id.attachments_list)

        diagnosticInfoLayout = requireViewById(R.id.diagnosticInfoLayout)
        systemLogsViewButton = requireViewById(R.id.systemLogsViewButton)
        diagnosticViewButton = requireViewById(R.id.diagnosticViewButton)

        systemLogsSwitch = requireViewById(R.id.systemLogsSwitch)
        diagnosticInfoSwitch = requireViewById(R.id.diagnosticInfoSwitch)

        systemLogsLayout = requireViewById(R.id.systemLogsLayout)

        WindowCompat.setDecorFitsSystemWindows(
            window, false
        )
        // With the decor no longer fitting system windows, the content draws behind the bars. The
        // two InsetsListener instances below apply the insets to the root and the toolbar.
        WindowCompat.getInsetsController(window, rootView).isAppearanceLightStatusBars = false
        window.isNavigationBarContrastEnforced = false

        ViewCompat.setOnApplyWindowInsetsListener(rootView, InsetsListener(0))
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, InsetsListener(1))

        toolbarBackAction.setOnClickListener(FeedbackClickListener(this, 0))

        setSupportActionBar(toolbar)
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Restore the feedback draft saved when the screen was last left
        val stateJson = FeedbackUtils.module.getPreferences().getString("feed_state", null)
        // The draft is a JSON object whose accounts, guestAccounts and attachments are arrays of
        // strings. Each attachment string is parsed by toUri2AttachmentInfo.
        val savedState: FeedbackState? = if (stateJson != null) {
            // Every key in the saved draft is required. A missing key or malformed JSON yields a
            // null state (the screen opens empty; onStop replaces or drops the draft as usual).
            // Attachments that toUri2AttachmentInfo cannot parse are silently dropped.
            runCatching {
                val json = JSONObject(stateJson)
                val message = json.getString("feedbackMessage")
                val logsEnabled = json.getBoolean("isLogsEnabled")
                val diagnosticsEnabled = json.getBoolean("isDiagnosticsEnabled")
                val accountsArray = json.getJSONArray("accounts")
                val guestArray = json.getJSONArray("guestAccounts")
                val attachmentsArray = json.getJSONArray("attachments")
                val selectedIndex = json.getInt("selectedIndex")
                val accounts = ArrayList<String>()
                for (i in 0 until accountsArray.length()) {
                    accounts.add(accountsArray.getString(i))
                }
                val guestAccounts = ArrayList<String>()
                for (i in 0 until guestArray.length()) {
                    guestAccounts.add(guestArray.getString(i))
                }
                val attachments = ArrayList<FeedbackAttachment>()
                for (i in 0 until attachmentsArray.length()) {
                    toUri2AttachmentInfo(attachmentsArray.getString(i))?.let {
                        attachments.add(it)
                    }
                }
                FeedbackState(
                    message,
                    accounts,
                    guestAccounts,
                    selectedIndex,
                    logsEnabled,
                    diagnosticsEnabled,
                    attachments
                )
            }.getOrNull()
        } else {
            null
        }
        savedState?.let { state ->
            setFeedbackMessage(state.feedbackMessage)
            systemLogsSwitch.isChecked = state.isLogsEnabled
            diagnosticInfoSwitch.isChecked = state.isDiagnosticsEnabled
            // Only selectedIndex is set here; the spinner itself is not touched in this block.
            viewModel.selectedIndex = state.selectedIndex
            val targetAttachments = viewModel.attachments
            val targetGuestAccounts = viewModel.guestAccounts
            val targetAccounts = viewModel.accounts
            // The view model's lists are cleared and refilled instead of replaced, so adapters
            // that hold these list objects see the restored data.
            targetAccounts.clear()
            targetGuestAccounts.clear()
            targetAccounts.addAll(state.accounts)
            targetGuestAccounts.addAll(state.guestAccounts)
            targetAttachments.clear()
            targetAttachments.addAll(state.attachments)
        }
        lifecycleScope.launch { FeedbackActivityInitCoroutine(this@IZAFeedbackActivity, 0).run() }

        // Runs after the restore, so restored attachments show up straight away.
        refreshAttachments(attachmentHeader, attachmentsList)
        val defaultFeedbackMessage =
            intent.getStringExtra("defaultFeedbackMessage")
        // A message passed in the intent overrides the restored draft text, because this call runs
        // after the restore.
        defaultFeedbackMessage?.let {
            setFeedbackMessage(it)
        }
        val recordingResult = intent.getParcelableExtra<Parcelable>(
            "recordingResult"
        )
        if (recordingResult != null) {
            val result = recordingResult as RecordingResult
            lifecycleScope.launch { AnnotationImageCoroutine(this@IZAFeedbackActivity, result, 2).run() }
            // The intent stays attached to the activity across recreation, so the extra is removed
            // to keep the annotation coroutine from being launched again.
            intent.removeExtra("recordingResult")
        }
        // The default is -2, so only an explicit -1 adds the intent's image as a new attachment.
        // The extra is removed afterwards so a recreated activity does not add it twice.
        val position = intent.getIntExtra("attachmentPosition", -2)
        if (position == -1) {
            handleAttachmentIntent(intent, attachmentHeader, attachmentsList)
            intent.removeExtra("attachmentPosition")
        }
        // The logs section shows if any diagnostics are pending or a log file is set.
        // The diagnostic-info section needs a non-empty info map.
        systemLogsLayout.isVisible =
            DiagnosticsStore.pendingDiagnostics.isNotEmpty() || DiagnosticsStore.logFile != null
        diagnosticInfoLayout.isVisible = DiagnosticsStore.diagnosticInfoMap.isNotEmpty()
        systemLogsViewButton.setOnClickListener(FeedbackClickListener(this, 1))

        diagnosticViewButton.setOnClickListener(FeedbackClickListener(this, 2))
    }

    /**
     * Both menu icons get the theme's zennonixToolbarIconColor. SRC_ATOP keeps each icon's shape
     * and replaces its colours.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.zennonixToolbarIconColor, typedValue, true)
        menu?.findItem(R.id.attachmentItem)?.icon?.colorFilter =
            PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        menu?.findItem(R.id.sendItem)?.icon?.colorFilter =
            PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            // Opens a chooser for images with multi-select allowed. The result comes back to
            // onActivityResult under REQUEST_GET_ATTACHMENT.
            R.id.attachmentItem -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                    setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*")
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                startActivityForResult(
                    Intent.createChooser(intent, "Select Picture"),
                    REQUEST_GET_ATTACHMENT
                )
            }
            R.id.sendItem -> {
                // The checks run in order: network first, then a blank message. Either one stops
                // the send and consumes the menu event.
                if (!ZennonixUtils.isNetworkConnected(AppContextHolder.getContext())) {
                    showToast(getString(R.string.zennonix_network_error))
                    return true
                }
                val feedbackText = feedbackMessage.text.toString()
                if (feedbackText.isBlank()) {
                    // Same fallback as showAnonymousAlert: a Material dialog, or an AppCompat
                    // dialog when Material classes are missing.
                    try {
                        MaterialAlertDialogBuilder(this).apply {
                            setMessage(getString(R.string.zennonix_no_txt_warning))
                            setPositiveButton(
                                getString(R.string.zennonix_no_txt_warning_action)
                            ) { _, _ -> }
                        }.create().show()
                    } catch (e: NoClassDefFoundError) {
                        val logMessage = "$TAG:\n ${e.stackTraceToString()}"
                        if (AppticsDebug.isEnabled()) {
                            Log.e("Zennonix Debug", logMessage, null)
                        }
                        AlertDialog.Builder(this).apply {
                            setMessage(getString(R.string.zennonix_no_txt_warning))
                            setPositiveButton(
                                getString(R.string.zennonix_no_txt_warning_action)
                            ) { _, _ -> }
                        }.create().show()
                    }
                    return true
                }
                // The text is read before the coroutine starts, but the spinner and switches are
                // passed as views, so SendFeedbackAction reads their state itself.
                lifecycleScope.launch {
                    SendFeedbackAction(
                        this@IZAFeedbackActivity,
                        feedbackText,
                        mailLayout,
                        systemLogsSwitch,
                        diagnosticInfoSwitch
                    ).execute()
                }
            }
        }
        // Handled items, including send after it starts the coroutine, still fall through to the
        // superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // initialized is set only while feedback has not been sent, and onStop checks it first.
        if (!viewModel.feedbackSent) {
            viewModel.initialized = true
        }

    }

    override fun onStop() {
        super.onStop()
        // When initialized is set, onStop calls prepareDefaults. saveState runs only when
        // initialized is unset and feedbackSent is set, and it receives the current text and
        // switch states.
        if (viewModel.initialized) {
            viewModel.prepareDefaults()
        } else {
            if (viewModel.feedbackSent) {
                viewModel.saveState(
                    feedbackMessage.text.toString(),
                    systemLogsSwitch.isChecked,
                    diagnosticInfoSwitch.isChecked
                )
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        private const val TAG = "ZennonixFeedback"

        /**
         * These request codes send activity results to their branches in onActivityResult.
         */
        private const val REQUEST_ADDGMAIL = 502
        private const val REQUEST_GET_ATTACHMENT = 500
        private const val REQUEST_GET_FILE_ANNOTATOR = 501

        /**
         * Builds a progress dialog that cannot be cancelled, but does not show it; the caller
         * shows and dismisses it. The title is set from the message string resource, and the
         * indicator's track is coloured with the theme's feedbackProgressTrackColor.
         */
        fun createProgressDialog(
            activity: IZAFeedbackActivity, message: Int
        ): AlertDialog {
            return try {
                val view = activity.layoutInflater.inflate(R.layout.progress_loader, null)
                view.requireViewById<TextView>(R.id.progress_title).setText(message)
                view.requireViewById<CircularProgressIndicator>(R.id.loader).apply {
                    val typedValue = TypedValue()
                    activity.theme.resolveAttribute(
                        R.attr.feedbackProgressTrackColor, typedValue, true
                    )
                    trackColor = typedValue.data
                }

                MaterialAlertDialogBuilder(
                    activity
                ).apply {
                    setView(view)
                    setCancelable(false)
                }.create()

            } catch (e: Exception) {
                val logMessage = "$TAG:\n ${e.stackTraceToString()}"
                if (AppticsDebug.isEnabled()) {
                    Log.e("Zennonix Debug", logMessage, null)
                }
                AlertDialog.Builder(activity).apply {
                    setView(activity.layoutInflater.inflate(R.layout.appcompat_progress_loader,
                        null
                    ).also {
                        it.requireViewById<TextView>(R.id.progress_title).setText(message)
                        it.requireViewById<ProgressBar>(R.id.loader).apply {
                            val typedValue = TypedValue()
                            activity.theme.resolveAttribute(
                                R.attr.feedbackProgressTrackColor, typedValue, true
                            )
                            progressTintList = ColorStateList.valueOf(typedValue.data)
                        }
                    })
                    setCancelable(false)
                }.create()
            }
        }
    }
}
