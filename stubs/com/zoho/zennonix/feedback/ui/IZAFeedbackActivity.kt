// Stand-in for the vendor SDK's feedback screen (the tree's com/zoho/zennonix/feedback/ui/IZAFeedbackActivity.kt
// needs the feedback SDK's missing core: ZennonixFeedbackViewModel, FeedbackHolder, FeedbackAttachment,
// FeedbackState, the quartz RecordingResult, ...): the screen app.feedback.FeedbackUtils opens, with the
// message field and the annotated screenshot (the intent's data) as its attachment. Send checks the message
// as the SDK does; the report would go to the vendor's backend, which can't be had, so it says so.
package com.zoho.zennonix.feedback.ui

import analytics.ZennonixSessionBase
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.pmp.R
import java.io.File

internal class IZAFeedbackActivity : AppCompatActivity() {

    /** The screen's view model (ZennonixFeedbackViewModel.kt beside it). */
    @JvmField
    val viewModel = ZennonixFeedbackViewModel()
    private val attachments get() = viewModel.e
    val attachmentHeader: TextView get() = requireViewById(R.id.attachmentHeader)
    val attachmentsList: RecyclerView get() = requireViewById(R.id.attachments_list)

    override fun onCreate(savedInstanceState: Bundle?) {
        if (ZennonixSessionBase.themeRes != 0) setTheme(ZennonixSessionBase.themeRes)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zennonix_feedback_activity)
        setSupportActionBar(requireViewById<Toolbar>(R.id.toolbar))
        requireViewById<View>(R.id.toolbar_back_action).setOnClickListener { finish() }
        val image = intent.data?.takeIf { it.scheme == "file" }?.path?.let(::File)
        if (image != null && image.exists()) attachments.add(uk.a_2(image))
        val header = requireViewById<TextView>(R.id.attachmentHeader)
        val list = requireViewById<RecyclerView>(R.id.attachments_list)
        header.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
        list.visibility = header.visibility
        header.text = getString(R.string.zennonix_attachments).format(attachments.size)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = Attachments()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.sendItem) {
            if (requireViewById<AppCompatEditText>(R.id.feedbackMessage).text.toString().isBlank()) {
                AlertDialog.Builder(this).setMessage(getString(R.string.zennonix_no_txt_warning))
                    .setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }.show()
            } else {
                Toast.makeText(this, getString(R.string.zennonix_network_error), Toast.LENGTH_SHORT).show()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class Attachments : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.za_attachment_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = attachments[position]
            val file = item.file
            holder.itemView.requireViewById<ImageView>(R.id.attachmentIcon).setImageBitmap(BitmapFactory.decodeFile(file.path))
            holder.itemView.requireViewById<TextView>(R.id.attachmentMainTitle).text = file.name
            holder.itemView.requireViewById<TextView>(R.id.attachmentSubTitle).text = "${file.length() / 1024} KB"
            holder.itemView.requireViewById<View>(R.id.closeIcon).setOnClickListener {
                attachments.remove(item)
                H(attachmentHeader, attachmentsList)
            }
        }

        override fun getItemCount() = attachments.size
    }

    /** Redraws the attachments' header and list after one was removed. */
    fun H(header: TextView, list: RecyclerView) {
        header.text = getString(R.string.zennonix_attachments).format(attachments.size)
        header.visibility = if (attachments.isEmpty()) View.GONE else View.VISIBLE
        list.apply {
            visibility = header.visibility
            adapter?.notifyDataSetChanged()
        }
    }
}
