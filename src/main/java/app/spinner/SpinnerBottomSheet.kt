/*
 * Shows a titled list of strings as a picker. onCreate reads the title, items, preselected index,
 * request code and optional info text from the arguments, and finds a listener. onViewCreated then
 * fills the views and attaches an adapter. When an item is clicked, the adapter reports the
 * position, the text and the unchanged request code to the listener, then dismisses the sheet.
 */
package app.spinner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.InjectableFragment
import app.databinding.SearchSpinnerBinding
import com.calvodex.pmp.R

class SpinnerBottomSheet : InjectableFragment() {
  lateinit var binding: SearchSpinnerBinding
  var title: String = ""
  var infoText: String? = null
  var spinnerList: List<String> = emptyList()
  var selectedOrdinal: Int = 0
  var requestCode: String = ""
  var listener: SpinnerListener? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The parent fragment wins over the hosting activity. This stays null when neither is an
    // SpinnerListener.
    listener = (parentFragment as? SpinnerListener) ?: activity as? SpinnerListener
    arguments?.apply {
      title = getString("arg_title").orEmpty()
      // A missing array leaves the list empty, so the adapter shows no rows.
      spinnerList = getStringArray("arg_spinner_list")?.toList()?: emptyList()
      // getInt returns 0 when the key is absent, so the first row is then marked selected.
      selectedOrdinal = getInt("arg_selected_ordinal")
      requestCode = getString("arg_request_code").orEmpty()
      infoText = getString("arg_info")
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = SearchSpinnerBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.titleText.text = title
    // The info icon and info text are shown only when infoText was supplied. Otherwise they keep their
    // layout visibility.
    if (infoText != null) {
      binding.iconImage.visibility = View.VISIBLE
      binding.infoText.apply {
        visibility = View.VISIBLE
        text = infoText
      }
    }

    binding.itemList.layoutManager = LinearLayoutManager(requireContext())
    // The callback indexes spinnerList by adapter position, so this list and the adapter's items
    // must stay identical. dismiss runs even when no listener was found.
    SpinnerItemAdapter({ position -> listener?.onSpinnerItemSelected(position, spinnerList[position], requestCode); dismiss() }).apply {
      items = spinnerList
      selectedPosition = selectedOrdinal
    }.let(binding.itemList::setAdapter)
  }
}
