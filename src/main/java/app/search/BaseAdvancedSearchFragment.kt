/*
 * Base class for a search tab that uses a data-bound layout. onCreateView binds the layout to the
 * subclass's query LiveData. onViewCreated hides the result list and makes the search key and
 * search button call refreshResults, then calls initTabs and loadInitialData in that order.
 * Subclasses supply the view model, the LiveData and those hooks. showEmptyState switches between
 * the empty-state layout and the result list.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.support.attachClearIconWatcher
import app.ui.databinding2.AdvanceSearchBindingBase
import com.calvodex.pmp.R
import java.util.Locale

abstract class BaseAdvancedSearchFragment : Fragment() {

    internal lateinit var binding: AdvanceSearchBindingBase

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val result = AdvanceSearchBindingBase.inflate(inflater, container, false, null)

        result.apply {
            // The lifecycle owner lets the binding observe the tab's query LiveData.
            lifecycleOwner = this@BaseAdvancedSearchFragment
            // getLiveData is called while the view is being created, so it must already be
            // available then. It must also be a MutableLiveData, or this cast throws.
            mLifecycleQuery = this@BaseAdvancedSearchFragment.getLiveData() as androidx.lifecycle.MutableLiveData<*>
        }

        binding = result

        return result.root
    }

    abstract fun getViewModel(): ViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is off, and the list stays hidden until showEmptyState(false) reveals
        // it.
        binding.swipeRefresh.isEnabled = false
        binding.advanceSearchRecyclerView.visibility = View.GONE
        // Every editor action uppercases the text with Locale.ROOT, writes it back and refreshes.
        // For example, "admin" becomes "ADMIN" before refreshResults runs. Returning true consumes
        // the action.
        binding.searchField.setOnEditorActionListener { _, _, _ ->
            val query = binding.searchField.text.toString().uppercase(Locale.ROOT)
            binding.searchField.setText(query)
            refreshResults()
            true
        }
        val drawable =
            ResourcesCompat.getDrawable(resources, R.drawable.ic_search_close, null)
        binding.searchField.hint =
            getString(R.string.advanced_search_fragment_search_field_hint, "")
        binding.searchField.attachClearIconWatcher(drawable, null)
        binding.searchButton.setOnClickListener {
            refreshResults()
        }

        // Tab setup runs first, so it is in place before the initial load starts.
        initTabs()

        loadInitialData()
    }

    abstract fun refreshResults()

    /** The tab's query LiveData (the binding's query variable). */
    abstract fun getLiveData(): androidx.lifecycle.LiveData<*>

    abstract fun initTabs()

    abstract fun loadInitialData()

    /** The tabs' form of the empty state below: a literal message, when given, wins over messageRes. */
    fun showEmptyState(show: Boolean, messageRes: Int = R.string.no_search_found, imageRes: Int = R.drawable.no_search_image, message: String? = null) =
        showEmptyState(this, show, messageRes, imageRes, message)

    companion object {
        @JvmStatic
        fun showEmptyState(
            fragment: BaseAdvancedSearchFragment,
            show: Boolean,
            message: Int = R.string.no_search_found,
            image: Int = R.drawable.no_search_image,
            customSearchText: String? = null
        ) {
            // show true makes the empty layout visible and hides the list; false does the reverse.
            fragment.binding.emptyLayout.root.visibility = if (show) View.VISIBLE else View.GONE
            fragment.binding.advanceSearchRecyclerView.visibility = if (show) View.GONE else View.VISIBLE

            // When hiding, the image and text are left as they were.
            if (show) {
                fragment.binding.emptyLayout.emptyImage.setImageResource(image)
                if (customSearchText != null)
                    fragment.binding.emptyLayout.emptyText.setText(customSearchText)
                else
                    fragment.binding.emptyLayout.emptyText.setText(message)
            }
        }
    }
}
