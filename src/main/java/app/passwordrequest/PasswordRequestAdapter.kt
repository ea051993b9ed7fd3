/*
 * Binds each password access request to a list row: avatar, time, names, reason, and a pair of
 * action buttons whose text, colour, enabled state and click action depend on the request's
 * status. onBindViewHolder picks a branch per status and hands the buttons to the
 * bindApproveButton, bindRejectButton and bindCheckInButton helpers, which work on the same holder
 * binding and each hide the progress bar. Every click goes to a RequestActionClickListener built
 * from this adapter, the request and a numeric action code. Reloads go through the owning list
 * fragment's view model, and new lists arrive through submitData, which hands them to
 * ListAdapter's diffing.
 */
package app.passwordrequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.paging2.getColorCompat
import app.support.ViewExtensions.getInitials
import app.support.nameInitials
import app.ui.databinding.ItemBindingBase
import coil.load
import com.calvodex.pam360.core.model.PasswordRequestStatus
import com.calvodex.pam360.core.model.response.PasswordRequest
import com.calvodex.pmp.R
import resourcelist.ItemDiffCallback

/**
 * The fragment passed in is the adapter's only link back to the screen: refresh reaches its
 * viewModel, and the adapter itself is handed to every click listener.
 */
class PasswordRequestAdapter(val mListener: PasswordRequestListFragment) : ListAdapter<PasswordRequest, RecyclerView.ViewHolder>(ItemDiffCallback(6) as androidx.recyclerview.widget.DiffUtil.ItemCallback<PasswordRequest>) {

    val listener get() = mListener

    /** Reloads the requests through the list screen's view model. */
    fun refresh() = mListener.viewModel.refresh()

    /** Shows a newly loaded request list. */
    fun submitData(lifecycle: androidx.lifecycle.Lifecycle, requests: List<PasswordRequest>) = submitList(requests)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast always holds because onCreateViewHolder only ever creates InfoViewHolder
        // instances.
        val infoViewHolder = holder as InfoViewHolder
        val request = getItem(position)
        val context = infoViewHolder.itemView.context
        with(infoViewHolder.binding) {
            val userAvatar = this.userAvatar
            val progress = this.progressBar
            val positiveButton = this.positiveActionButton
            val negativeButton = this.negativeActionButton

            val requesterId = request.requesterId
            val requesterName = request.requesterName
            // Avatar drawable and colour are kept per requester id
            val drawable = userAvatar.nameInitials(
                ValueMap.drawables[requesterId],
                getInitials(requesterName),
                ValueMap.colorIds[requesterId],
                {},
                { ValueMap.drawables[requesterId] = it },
                { ValueMap.colorIds[requesterId] = it }
            )
            // Coil's load receives whatever nameInitials returns; the lookups read ValueMap by
            // requesterId, and the last two callbacks write into the same maps under that id.
            userAvatar.load(drawable)

            dateAndTime.text = request.requestedTime
            userName.text = request.requesterName
            accountName.text = request.accountName
            resourceName.text = request.resourceName
            // message text
            message.text = request.reason

            // While isLoading is set, both buttons become INVISIBLE rather than GONE, so the row
            // keeps their space and does not change height while the spinner shows.
            if (request.isLoading) {
                infoViewHolder.showInfo()
                positiveButton.visibility = View.INVISIBLE
                negativeButton.visibility = View.INVISIBLE
                progress.visibility = View.VISIBLE
            } else {

                progress.visibility = View.GONE

                // Rows are recycled, so every branch sets the visibility of both buttons, directly
                // or through a helper; bindApproveButton never touches the negative button, which
                // is why each branch that calls it also calls bindRejectButton.
                when (request.statusInfo.status) {
                    PasswordRequestStatus.PENDING -> {
                        // 0x10 or 0x20 gives 0x30, so the approve button is shown and enabled.
                        bindApproveButton(infoViewHolder, context, this@PasswordRequestAdapter, request, STATUS_APPROVE_SHOW or STATUS_APPROVE_ENABLE)
                        bindRejectButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        infoViewHolder.showInfo()
                    }

                    PasswordRequestStatus.APPROVED -> {
                        bindCheckInButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        val infoText = context.getString(R.string.password_access_request_detail_info_resource_yet_to_use)
                        infoViewHolder.showInfo(infoText = infoText)
                    }

                    PasswordRequestStatus.CHECKED_OUT -> {
                        bindCheckInButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        val infoText = context.getString(R.string.password_access_request_detail_info_resource_in_use)
                        infoViewHolder.showInfo(infoText = infoText)
                    }

                    PasswordRequestStatus.PENDING_RESOURCE_IN_USE -> {
                        // Only the 0x10 flag is passed here, and 0x10 and 0x20 is 0, so the
                        // approve button appears but is disabled.
                        bindApproveButton(infoViewHolder, context, this@PasswordRequestAdapter, request, STATUS_APPROVE_SHOW)
                        bindRejectButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        val infoText = context.getString(R.string.password_access_request_detail_info_resource_in_use_by_someone_else)
                        infoViewHolder.showInfo(isError = true, infoText = infoText)
                    }

                    PasswordRequestStatus.PENDING_DUAL_APPROVAL_YOU_APPROVED -> {
                        // Set up inline rather than through bindApproveButton: the button shows
                        // the approved text and colour, stays enabled, uses action code 1, and the
                        // reject button is hidden.
                        with(positiveButton) {
                            progress.visibility = View.GONE
                            negativeButton.visibility = View.GONE
                            visibility = View.VISIBLE
                            isEnabled = true
                            text = context.getString(R.string.password_access_request_detail_approved_btn)
                            setTextColor(context.getColorCompat(R.color.requestApprovedTextColor))
                            strokeColor = ResourcesCompat.getColorStateList(resources, R.color.requestApprovedTextColor, null)
                            setOnClickListener(RequestActionClickListener(this@PasswordRequestAdapter, request, 1))
                        }
                        val infoText = context.getString(R.string.password_access_request_detail_info_dual_approval_you_already_approved)
                        infoViewHolder.showInfo(isError = true, infoText = infoText)
                    }

                    PasswordRequestStatus.PENDING_DUAL_APPROVAL_FIRST_APPROVER -> {
                        bindApproveButton(infoViewHolder, context, this@PasswordRequestAdapter, request, STATUS_APPROVE_SHOW or STATUS_APPROVE_ENABLE)
                        bindRejectButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        val infoText = context.getString(R.string.password_access_request_detail_info_dual_approval_you_first_approver)
                        infoViewHolder.showInfo(isError = true, infoText = infoText)
                    }

                    PasswordRequestStatus.PENDING_DUAL_APPROVAL_SOMEONE_APPROVED -> {
                        bindApproveButton(infoViewHolder, context, this@PasswordRequestAdapter, request, STATUS_APPROVE_SHOW or STATUS_APPROVE_ENABLE)
                        bindRejectButton(infoViewHolder, context, this@PasswordRequestAdapter, request)
                        // The previous approver's name fills the string's format argument; a null
                        // previousApprover throws here.
                        val infoText = context.getString(R.string.password_access_request_detail_info_dual_approval_someone_approved, request.statusInfo.previousApprover!!)
                        infoViewHolder.showInfo(isError = true, infoText = infoText)
                    }

                    else -> {
                        // Any other status gets no action buttons and calls showInfo with its
                        // defaults.
                        positiveButton.visibility = View.GONE
                        negativeButton.visibility = View.GONE
                        infoViewHolder.showInfo()
                    }
                }
            }
        }
    }

    private fun bindApproveButton(
        holder: InfoViewHolder,
        context: Context,
        adapter: PasswordRequestAdapter,
        request: PasswordRequest,
        statusFlags: Int
    ) {
        with(holder.binding) {

            val actionButton = positiveActionButton

            // The infix and binds tighter than the comparison, so this reads (statusFlags and
            // 0x20) > 0: 0x30 gives true, 0x10 gives false.
            val enableStatus = statusFlags and STATUS_APPROVE_ENABLE > 0

            // Hiding the spinner here clears it from a recycled row that was loading on its last
            // bind.
            progressBar.visibility = View.GONE
            actionButton.visibility = View.VISIBLE
            actionButton.isEnabled = enableStatus
            actionButton.text = context.getString(R.string.password_access_request_detail_approve_btn)
            actionButton.setTextColor(context.getColorCompat(R.color.requestApproveTextColor))
            actionButton.strokeColor = ResourcesCompat.getColorStateList(actionButton.resources, R.color.requestApproveTextColor, null)

            // Code 3 sets approve clicks apart from reject, check-in and approved clicks, which
            // use 0, 2 and 1.
            actionButton.setOnClickListener(RequestActionClickListener(adapter, request, 3))
        }
    }

    /**
     * Used for APPROVED and CHECKED_OUT rows; it hides the reject button itself, so the row offers
     * only this action, with code 2.
     */
    private fun bindCheckInButton(holder: InfoViewHolder, context: Context, adapter: PasswordRequestAdapter, request: PasswordRequest) {
        with(holder.binding) {
            progressBar.visibility = View.GONE
            negativeActionButton.visibility = View.GONE
            positiveActionButton.visibility = View.VISIBLE
            positiveActionButton.isEnabled = true
            positiveActionButton.text = context.getString(R.string.password_access_request_detail_check_in_btn)
            positiveActionButton.setTextColor(context.getColorCompat(R.color.requestCheckInTextColor))
            positiveActionButton.strokeColor = ResourcesCompat.getColorStateList(positiveActionButton.resources, R.color.requestCheckInTextColor, null)
            positiveActionButton.setOnClickListener(RequestActionClickListener(adapter, request, 2))
        }
    }

    /**
     * Only the negative button is set up here, and its text colour is never changed by this
     * adapter.
     */
    private fun bindRejectButton(holder: InfoViewHolder, context: Context, adapter: PasswordRequestAdapter, request: PasswordRequest) {
        with(holder.binding) {
            progressBar.visibility = View.GONE
            negativeActionButton.visibility = View.VISIBLE
            negativeActionButton.isEnabled = true
            negativeActionButton.text = context.getString(R.string.reject_button_text)
            negativeActionButton.setOnClickListener(RequestActionClickListener(adapter, request, 0))
        }
    }

    /**
     * Every row uses the same layout and holder type, so viewType is ignored; attachToParent is
     * false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemBindingBase.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return InfoViewHolder(binding)
    }

    companion object {
        /**
         * Bit flags combined with or and passed to bindApproveButton as statusFlags.
         */
        private const val STATUS_APPROVE_SHOW = 0x10
        private const val STATUS_APPROVE_ENABLE = 0x20
    }
}
