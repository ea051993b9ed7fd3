/*
 * Shows a bottom sheet with a title and a list of strings, all read from fragment arguments in
 * onCreate. The listener is resolved once, and the parent fragment is preferred over the host
 * activity. A tapped row reports the request code and its position back to that listener. onCreate
 * fills the fields that onViewCreated reads, so it must run first.
 */
package com.calvodex.pam360.ui.spinner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import adapter.SpinnerAdapter
import adapter.SpinnerListener

import binding.SpinnerBottomSheetBinding

class SpinnerBottomSheetDialogFragment : Hilt_SpinnerBottomSheetDialogFragment() {
    private lateinit var binding: SpinnerBottomSheetBinding
    private var listener: SpinnerListener? = null
    private var title: String = ""
    private var spinnerList: ArrayList<String> = arrayListOf()
    private var selectedOrdinal: Int = 0
    private var requestCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If neither the parent fragment nor the activity implements SpinnerListener, listener
        // stays null and taps are dropped by the safe call.
        listener = parentFragment as? SpinnerListener ?: (activity as? SpinnerListener)
        arguments?.let {
            title = it.getString("arg_title", "")
            // A missing list becomes empty, so the adapter never receives null.
            spinnerList = it.getStringArrayList("arg_spinner_list") ?: arrayListOf()
            selectedOrdinal = it.getInt("arg_selected_ordinal", 0)
            requestCode = it.getString("arg_request_code", "")
        }
    }

    override fun O(inflater: LayoutInflater, container: ViewGroup?): View {
        // binding is assigned only here and is read in onViewCreated, so this method must inflate
        // the view before that runs.
        binding = SpinnerBottomSheetBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.text = title
        e0()
        
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = SpinnerAdapter { position: Int ->
                listener?.onSpinnerItemSelected(requestCode, position)
            }.apply {
                data = spinnerList
                // The ordinal comes from the arguments and defaults to 0, so row 0 is marked when
                // none was given.
                selectedPosition = selectedOrdinal
            }
        }
    }
}
