/*
 * Presents a feedback form where the user picks an account, writes a message, attaches up to five
 * images and opts into logs and diagnostic text, then sends everything as a JSON report. onCreate
 * binds the views, starts collecting feedback state and shows the log and diagnostic toggles only
 * when FeedbackLogStore holds matching data. Picked images flow from onActivityResult through
 * addAttachmentFromUri and createAttachment into viewModel.attachments, and updateAttachmentsView
 * then mirrors that list in the RecyclerView. The send menu action reads the form, builds the
 * payload and hands it to sendFeedbackReport on an IO coroutine before finishing. Account picker
 * results (request 502) select an existing entry in viewModel.accountsList or insert a new one.
 */
package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContextHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.calvodex.pmp.R
import core.AppticsContextWrapper
import core.AppticsModule
import core.AppticsUtil
import core.DeviceInfo
import feedbackdata.FeedbackLogStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.DebugLogger
import models.Attachment
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * The view fields are lateinit and assigned in onCreate, so touching any of them before
 * setContentView there throws UninitializedPropertyAccessException.
 */
internal class ZennonixFeedbackActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    lateinit var toolbarBackAction: ImageView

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

    /**
     * Obtained through ViewModelProvider, so attachments, accounts and the selected position
     * survive configuration changes while the activity and its views are rebuilt.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(FeedbackViewModel::class.java) }

    override fun attachBaseContext(newBase: Context) {
        // The wrapper is installed before anything reads resources, so every call the activity
        // makes on its base context goes through AppticsContextWrapper.
        super.attachBaseContext(AppticsContextWrapper(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A theme id of 0 means none is configured and the manifest theme stays; setTheme must
        // come before super.onCreate and setContentView to affect the inflated views.
        AppticsModule.themeId.takeIf { it != 0 }?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zennonix_feedback)

        toolbar = findViewById(R.id.toolbar)

        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)

        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        mailLayout = findViewById(R.id.mailLayout)
        feedbackMessage = findViewById(R.id.feedbackMessage)
        attachmentHeader = findViewById(R.id.attachmentHeader)
        attachmentsList = findViewById(R.id.attachments_list)
        diagnosticInfoLayout = findViewById(R.id.diagnosticInfoLayout)
        systemLogsViewButton = findViewById(R.id.systemLogsViewButton)
        diagnosticViewButton = findViewById(R.id.diagnosticViewButton)
        systemLogsSwitch = findViewById(R.id.systemLogsSwitch)
        diagnosticInfoSwitch = findViewById(R.id.diagnosticInfoSwitch)
        systemLogsLayout = findViewById(R.id.systemLogsLayout)

        toolbarBackAction.setOnClickListener {
            onBackPressed()
        }

        setSupportActionBar(toolbar)
        supportActionBar!!.o()

        // Running in lifecycleScope ties the collection to this activity, so it is cancelled when
        // the activity is destroyed.
        lifecycleScope.launch {
            collectFeedbackState(this@ZennonixFeedbackActivity)
        }

        // Called on every creation so attachments already held by the view model, for example
        // after a rotation, are shown again.
        updateAttachmentsView()

        // A missing bundle and a missing extra both give -2; only -1 means the launching intent
        // carries a new attachment. The extra is removed afterwards so a later read of this same
        // intent does not add the attachment a second time.
        val extras = intent.extras?.getInt("attachmentPosition", -2) ?: -2
        if (extras == -1) {
            handleAttachmentIntent(intent)
            intent.removeExtra("attachmentPosition")
        }

        // The logs section is hidden only when there are neither client log entries nor server
        // logs.
        systemLogsLayout.visibility = if (FeedbackLogStore.clientLogList.isEmpty() && FeedbackLogStore.serverLogs == null) {
            View.GONE
        } else {
            View.VISIBLE
        }

        diagnosticInfoLayout.visibility = if (FeedbackLogStore.clientDiagnosticInfoList.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        systemLogsViewButton.setOnClickListener {
        }

        diagnosticViewButton.setOnClickListener {
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        val typedValue = TypedValue()
        // With resolveRefs set to true, a tint given as a color reference is followed to its
        // value, so typedValue.data holds the final color integer.
        theme.resolveAttribute(R.attr.zennonixFeedbackIconTint, typedValue, true)
        // Both menu icons take the tint from zennonixFeedbackIconTint in the current theme.
        menu?.findItem(R.id.action_add_attachments)?.icon?.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        menu?.findItem(R.id.sendCti)?.icon?.colorFilter = PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_ATOP)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_add_attachments -> {
                // GET_CONTENT with EXTRA_ALLOW_MULTIPLE lets the picker return several images in
                // clipData or a single one in data; request code 500 routes the result to the
                // matching branch of onActivityResult.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.setDataAndType(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*")
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 500)
            }
            R.id.sendCti -> {
                // Without a network no report is built; returning true consumes the menu event so
                // the superclass call at the end is skipped.
                if (!AppticsUtil.isNetworkAvailable(AppContextHolder.getAppContext())) {
                    showToast(getString(R.string.zennonix_network_error))
                    return true
                }

                val feedbackMsg: String = feedbackMessage.text.toString()
                if (feedbackMsg.isBlank()) {
                    try {
                        // MaterialAlertDialogBuilder throws NoClassDefFoundError when the Material
                        // library is not on the runtime classpath, so the catch shows the same
                        // message with the AppCompat AlertDialog instead.
                        MaterialAlertDialogBuilder(this).setMessage(R.string.info_report).setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }.create().show()
                    } catch (e: NoClassDefFoundError) {
                        DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())

                        AlertDialog.Builder(this).setMessage(R.string.info_report).setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }.create().show()
                    }
                    return true
                }

                val selectedAccountPosition = mailLayout.selectedItemPosition
                // The spinner position indexes accountsList directly, so the spinner's adapter
                // must list accounts in exactly this order.
                val account = viewModel.accountsList[selectedAccountPosition]

                val attachmentList = ArrayList<String>()
                viewModel.attachments.forEach { attachment ->
                    attachmentList.add(attachment.uri.toString())
                }

                // userEmail is the selected account unless the rating prompt is on with position 0
                // selected, or the account was added through the picker (sentAccounts); userEmail2
                // is the account only in that picker case. Example: prompt on, position 0, account
                // not in sentAccounts gives null for both.
                val userEmail: String? = takeIf { !((ZennonixFeedback.shouldShowRatingPrompt && selectedAccountPosition == 0) || viewModel.sentAccounts.contains(account)) }?.run { account }
                val userEmail2: String? = takeIf { viewModel.sentAccounts.contains(account) }?.run { account }

                // Defaults used when the launching intent lacks these extras: orientation "0", an
                // empty screen name, type "0" and source "1".
                val screenOrientation = intent.getStringExtra("orientation") ?: "0"
                val previousScreenName = intent.getStringExtra("previousScreenName") ?: ""
                val feedbackType = intent.getStringExtra("type") ?: "0"
                val feedbackSource = intent.getStringExtra("source") ?: "1"

                // Each flag is true only when its switch is checked and the store holds matching
                // data, so a checked switch over an empty store still sends nothing.
                val includeLogs = systemLogsSwitch.takeIf(SwitchCompat::isChecked)?.let { FeedbackLogStore.clientLogList.isNotEmpty() || FeedbackLogStore.serverLogs != null } ?: false
                val includeDiagnostics = diagnosticInfoSwitch.takeIf(SwitchCompat::isChecked)?.let { FeedbackLogStore.clientDiagnosticInfoList.isNotEmpty() } ?: false

                // Diagnostic entries are joined one per line; a section entry gets a dashed marker
                // after its text and before the newline.
                val diagnosticBuffer = takeIf { includeDiagnostics }?.run {
                    if (DeviceInfo.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixFeedback - Include Diagnostics was enabled.")
                    }

                    buildString {
                        FeedbackLogStore.clientDiagnosticInfoEntries().forEach {
                            append("${it.log}")
                            if (it.isSection) {
                                append("------")
                            }
                            append("\n")
                        }
                    }
                }

                val logsBuffer = takeIf { includeLogs }?.run {
                    if (DeviceInfo.isDebugEnabled()) {
                        Log.d("Zennonix Debug", "ZennonixFeedback - Include Logs was enabled.")
                    }

                    buildString {
                        FeedbackLogStore.clientLogEntries().forEach {
                            append("${it.log}\n")
                        }
                    }
                }

                // Counts the non-null buffers, from 0 to 2; with logs included and diagnostics off
                // it is 1.
                val logFileCount = arrayOf(logsBuffer, diagnosticBuffer).filterNotNull().count()

                val json = JSONObject().apply {
                    put("report", feedbackMsg)
                    put("networkstatus", DeviceInfo.networkStatus())
                    put("networkbandwidth", 0)
                    put("orientation", screenOrientation)
                    put("battery", DeviceInfo.batteryPercentage())
                    put("edge", DeviceInfo.edgePosition())
                    put("ram", AppticsUtil.getRamInfo(AppContextHolder.getAppContext()))
                    put("screenname", previousScreenName)
                    put("sessionstarttime", AppticsModule.sessionStartTime)
                    put("attachmentcount", attachmentList.size)
                    put("logfilecount", logFileCount)
                    put("tag", "")
                    put("type", feedbackType)
                    put("source", feedbackSource)
                    // happendat records when Send was pressed, not when the report is delivered.
                    put("happendat", System.currentTimeMillis())
                }

                // This scope is not bound to the activity's lifecycle, so sending continues after
                // finish() below destroys the activity.
                CoroutineScope(Dispatchers.IO).launch {
                    sendFeedbackReport(json, userEmail = userEmail, userEmail2 = userEmail2, serverLogs = logsBuffer, clientDiagnostics = diagnosticBuffer, attachmentUris = attachmentList, withBriefLogs = true)
                }

                Toast.makeText(this, R.string.restricted_blockouts, Toast.LENGTH_SHORT).show()

                finish()
            }
        }
        // The send branch reaches here only after finish(), and the other branches fall through to
        // the default handling as well.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result is ignored except for the account chooser, which is handled in the
        // else branch below.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                500 -> {
                    if (data != null) {
                        // Five attachments is the cap: a full list rejects any pick, and a
                        // selection that would overflow is rejected whole; with 3 held and 3
                        // picked, 3 + 3 = 6 > 5, so none are added.
                        if (viewModel.attachments.size >= 5) {
                            showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                            return
                        }

                        if (data.clipData != null) {
                            val count = data.clipData!!.itemCount
                            if ((viewModel.attachments.size + count) > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }

                            for (i in 0 until data.clipData!!.itemCount) {
                                val imageUri: Uri? = data.clipData!!.getItemAt(i).uri
                                // Items without a URI are skipped; an item that fails inside
                                // addAttachmentFromUri shows a toast while the remaining items are
                                // still added.
                                if (imageUri != null) {
                                    addAttachmentFromUri(imageUri)
                                }
                            }

                            // The list view is refreshed once after the whole batch instead of
                            // once per item.
                            updateAttachmentsView()
                        } else {
                            if (viewModel.attachments.size + 1 > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }

                            val imageUri: Uri? = data.data
                            if (imageUri != null) {
                                addAttachmentFromUri(imageUri)
                            }

                            updateAttachmentsView()
                        }
                    }
                }

                501 -> {
                    if (data != null) {
                        // Request 501 returns an intent shaped like the launching one, so it goes
                        // through the same new-or-replace handling.
                        handleAttachmentIntent(data)
                    }
                }

                502 -> {
                    // A null account name means nothing was chosen; the activity stays open when
                    // the rating prompt is on or there are other entries to pick, and closes
                    // otherwise.
                    val email = data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)

                    if (email == null) {
                        if (ZennonixFeedback.shouldShowRatingPrompt || viewModel.accountsList.size > 1) {
                            /* do nothing */
                        } else {
                            finish()
                        }
                        return
                    }

                    // A known account is simply selected; lastIndexOf picks the later entry if the
                    // name appears twice.
                    val emailIdPos = viewModel.accountsList.lastIndexOf(email)

                    if (emailIdPos != -1) {
                        viewModel.selectedAccountPosition = emailIdPos
                        mailLayout.setSelection(viewModel.selectedAccountPosition)
                    } else {
                        // A new account goes in just before the final entry, which stays last;
                        // with [a, b, X] and new c the list becomes [a, b, c, X], and size - 2 = 2
                        // selects c. The selection is posted so it runs after the spinner rebinds
                        // to the changed data, and sentAccounts later makes this account go out as
                        // userEmail2.
                        viewModel.accountsList.add(viewModel.accountsList.size - 1, email)
                        (mailLayout.adapter as? AccountsAdapter?)?.let {
                            it.notifyDataSetChanged()
                            mailLayout.post { mailLayout.setSelection(viewModel.accountsList.size - 2) }
                        }
                        viewModel.sentAccounts.add(email)
                    }
                }
            }
        } else {
            // When the chooser is cancelled, the spinner is set back to the previously stored
            // selection so it does not stay on the entry that opened the chooser.
            if (requestCode == 502) {
                if (ZennonixFeedback.shouldShowRatingPrompt || viewModel.accountsList.size > 1) {
                    /* do nothing */
                } else {
                    finish()
                }
                mailLayout.setSelection(viewModel.selectedAccountPosition)
            }
        }
    }

    /**
     * Returns a power of two, doubling while both halved dimensions divided by it stay at or above
     * the request. For 4000x3000 with 500x500: halves are 2000x1500; 1 and 2 pass, at 4 the height
     * gives 375 < 500, so 4 is returned and the decode is 1000x750.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Each failure type maps to its own toast and leaves the list unchanged; Exception must stay
     * the last catch so it does not swallow the specific ones. This does not refresh the view, so
     * callers run updateAttachmentsView themselves.
     */
    private fun addAttachmentFromUri(uri: Uri) {
        val attachment = try {
            createAttachment(uri)
        } catch (e: InvalidFileFormatException) {
            DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
            e.printStackTrace()
            val message = getString(R.string.zennonix_invalid_file_format)
            showToast(message)
            return
        } catch (e: FileSizeLimitException) {
            DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
            e.printStackTrace()
            val message = getString(R.string.zennonix_max_file_size)
            showToast(message)
            return
        } catch (e: IOException) {
            DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
            e.printStackTrace()
            val message = getString(R.string.zennonix_invalid_file)
            showToast(message)
            return
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
            e.printStackTrace()
            val message = getString(R.string.zennonix_something_went_wrong)
            showToast(message)
            return
        }

        viewModel.attachments.add(attachment)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    @Throws(InvalidFileFormatException::class, FileNotFoundException::class)
    private fun createAttachment(uri: Uri): Attachment {
        // A null bitmap means the content could not be decoded as an image, which is reported as
        // an invalid format.
        val bitmap = decodeBitmapFromUri(uri) ?: throw InvalidFileFormatException()
        var fileName: String

        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

        val queryCursor = contentResolver.query(uri, projection, null, null, null)!!

        // Only the first row of the query is read. The stored name is always a timestamped PNG
        // name, whatever the source's display name is, and a null or blank size throws
        // IllegalStateException, which the caller reports with the generic toast.
        val fileSize: String = queryCursor.use { cursor ->
            cursor.moveToNext()
            fileName = "${System.currentTimeMillis()}-zennonix-attachment.png"
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            if (cursor.isNull(sizeIndex)) "" else cursor.getString(sizeIndex)
        }

        if (fileSize.isBlank()) {
            throw IllegalStateException()
        }

        val tempDir = cacheDir
        val tempFile = File(tempDir, fileName)
        val inputStream = contentResolver.openInputStream(uri)!!
        val byteArray = ByteArray(1024)
        // The copy into the cache file runs on an IO coroutine and this method returns without
        // waiting for it; the Attachment's uri points at that cache file while originalUri keeps
        // the source.
        lifecycleScope.launch(context = Dispatchers.IO) { copyStreamToFile(tempFile, inputStream, byteArray) }

        // formatFileSize may throw FileSizeLimitException here, which aborts the attachment before
        // it is added.
        return Attachment(uri = Uri.fromFile(tempFile), name = fileName, size = formatFileSize(fileSize), bitmap = bitmap, originalUri = uri)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun decodeBitmapFromUri(uri: Uri): Bitmap? {
        // Decodes in two passes over the same descriptor: the first, with inJustDecodeBounds,
        // fills only outWidth and outHeight, and the second decodes pixels scaled down toward a
        // square of image_preview_width pixels. The descriptor is closed on both the success and
        // the failure path, and any exception yields null.
        val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")!!
        val fileDescriptor = parcelFileDescriptor.fileDescriptor

        val edittextWidth = resources.getDimensionPixelSize(R.dimen.image_preview_width)

        return try {
            val out = Rect(-1, -1, -1, -1)
            val bitmap = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                BitmapFactory.decodeFileDescriptor(fileDescriptor, out, this)
                inSampleSize = calculateInSampleSize(this, edittextWidth, edittextWidth)
                inJustDecodeBounds = false
            }.let { options ->
                BitmapFactory.decodeFileDescriptor(fileDescriptor, out, options)
            }
            parcelFileDescriptor.close()
            bitmap
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n " + e.stackTraceToString())
            parcelFileDescriptor.close()
            null
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    @SuppressLint("Range")
    @Suppress("MemberVisibilityCanBePrivate")
    private fun formatFileSize(bytes: String): String {
        // Sizes come from the count of decimal digits and are truncated, not rounded: "1536" gives
        // "1 KB" and "2500000" gives "2 MB". Exactly "10000000" is the largest allowed, shown as
        // "10 MB"; any other eight-digit or longer value throws FileSizeLimitException.
        val size = when {
            bytes.length <= 3 -> "$bytes B"
            bytes.length <= 6 -> bytes.substring(0, bytes.length - 3) + " KB"
            bytes.length == 7 -> bytes.substring(0, bytes.length - 6) + " MB"
            bytes.length == 8 -> if (bytes == "10000000") "10 MB" else throw FileSizeLimitException()
            else -> throw FileSizeLimitException()
        }

        return size
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAttachmentsView() {
        // Publishes the current count through viewModel.attachmentCount before the views are
        // updated.
        viewModel.attachmentCount.value = viewModel.attachments.size

        when (viewModel.attachments.size > 0) {
            true -> {
                attachmentHeader.visibility = View.VISIBLE
                attachmentsList.visibility = View.VISIBLE

                attachmentHeader.text = String.format(getString(R.string.zennonix_attachments), viewModel.attachments.size)

                // The adapter and layout manager are created only on the first non-empty call;
                // later calls reuse the adapter and ask it to refresh from the view model.
                if (attachmentsList.adapter == null) {
                    attachmentsList.layoutManager = LinearLayoutManager(this)
                    attachmentsList.adapter = AttachmentAdapter(activity = this)
                } else {
                    (attachmentsList.adapter as AttachmentAdapter).refresh()
                }
            }

            else -> {
                // An empty list hides both the header and the list; the adapter is kept for the
                // next time attachments appear.
                attachmentHeader.visibility = View.GONE
                attachmentsList.visibility = View.GONE
            }
        }
    }

    /**
     * Handles an intent whose data is an image: it returns silently when there is no URI or the
     * image cannot be decoded. An attachmentPosition of -1 appends a new attachment named by the
     * fileName extra, and any other value updates the preview and size of the entry at that index.
     */
    private fun handleAttachmentIntent(intent: Intent) {
        if (intent.data == null) {
            return
        }

        val bitmap = decodeBitmapFromUri(intent.data!!) ?: return
        val attachPos = intent.getIntExtra("attachmentPosition", -1)

        if (attachPos == -1) {
            val attachment = Attachment(
                uri = intent.data!!, name = intent.getStringExtra("fileName")!!, size = formatFileSize(intent.getLongExtra("fileSize", -1).toString()), bitmap, originalUri = intent.data!!
            )

            viewModel.attachments.add(attachment)

            updateAttachmentsView()
        } else {
            // The position must be a valid index into attachments; the entry is changed in place,
            // so its URI and name stay the same.
            viewModel.attachments[attachPos].let {
                it.bitmap = bitmap
                it.size = formatFileSize(intent.getLongExtra("fileSize", -1).toString())
            }

            updateAttachmentsView()
        }
    }

    companion object {
        const val defaultValue = 0
    }
}
