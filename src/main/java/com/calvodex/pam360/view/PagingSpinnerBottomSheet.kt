/*
 * A base bottom sheet that shows a paged list in a vertical RecyclerView under a title and
 * optional info text. Subclasses supply the adapter, footer and texts, and onViewCreated creates
 * them in that order before attaching the adapter with the footer appended. Both lifecycle
 * overrides are final, so subclasses can change only what the abstract methods return.
 */
package com.calvodex.pam360.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.pam360.ui.PamBottomSheet
import databinding.SpinnerBottomSheetBinding
import paging.FooterAdapter
import util.withFooter

abstract class PagingSpinnerBottomSheet<T : Any> : PamBottomSheet() {
    protected lateinit var binding: SpinnerBottomSheetBinding
    protected lateinit var adapter: PagingDataAdapter<T, RecyclerView.ViewHolder>
    protected lateinit var footer: FooterAdapter

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SpinnerBottomSheetBinding.inflate(inflater, container)
        return binding.root
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = createAdapter()
        footer = createFooter()
        binding.apply {
            // The list starts hidden here, and nothing in this class makes it visible again.
            spinnerView.visibility = View.GONE
            titleText.setText(getTitleText())
            val infoText = getInfoText()
            // An empty info string leaves the info icon and info text at the visibility set in the
            // layout.
            if (infoText.isNotEmpty()) {
                infoImage.visibility = View.VISIBLE
                infoTextView.visibility = View.VISIBLE
                infoTextView.setText(infoText)
            }

            spinnerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The qualified this is needed because, inside this apply block, adapter refers to
                // the RecyclerView's own property and not the sheet's field.
                adapter = this@PagingSpinnerBottomSheet.adapter.withFooter(footer)
            }
        }


    }


    abstract fun createAdapter(): PagingDataAdapter<T, RecyclerView.ViewHolder>

    abstract fun createFooter(): FooterAdapter
    abstract fun getTitleText(): String
    abstract fun getInfoText(): String

}
