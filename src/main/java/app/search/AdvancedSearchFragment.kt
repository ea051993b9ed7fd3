/*
 * Hosts a search screen made of a ViewPager2 with swiping turned off and a TabLayout. The tab
 * titles come from a string array: the first two are kept on new product versions, only the first
 * otherwise. The selected tab index is kept in a field across view recreation, and under the
 * "viewpager_position" bundle key across instance-state restore. onViewCreated wires the adapter,
 * rebuilds the tabs with the remembered one selected, then adds TabSelectedListener.
 * SearchPagerAdapter sizes itself with the same version flag, so the page count matches the tab
 * count.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.paging2.ProductVersionCompat
import app.passwordrequest.TabSelectedListener
import app.ui.databinding2.SearchTabsBindingBase
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pmp.R
import app.appupdate.r0_2
import app.appupdate.AdvanceSearchHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class AdvancedSearchFragment : Hilt_AdvancedSearchFragment() {
    @Inject
    internal lateinit var productVersionCompat: ProductVersionCompat

    @Inject
    internal lateinit var personalPreferences: PersonalPreferences
    internal lateinit var binding: SearchTabsBindingBase
    /**
     * Index of the tab marked selected when tabs are rebuilt. It starts at 0 and is overwritten
     * from the bundle in onCreate and from the pager in onDestroyView.
     */
    private var selectedTabPosition = 0

    @Inject
    internal lateinit var fragmentHelper: AdvanceSearchHelper
    internal lateinit var activityResultLauncher: ActivityResultLauncher<Any?>

    private var tabTitles: Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback ignores whatever result comes back.
        activityResultLauncher = registerForActivityResult(
            r0_2(4),
            {})

        tabTitles =
            resources.getStringArray(R.array.advanced_search_fragment_pager_titles)
        // Must agree with SearchPagerAdapter.getItemCount, which tests the same flag. For example,
        // a three-entry array gives two tabs on a new version and one otherwise.
        tabTitles = if (productVersionCompat.isNewVersion) {
            tabTitles.copyOfRange(0, 2)
        } else {
            tabTitles.copyOfRange(0, 1)
        }
        // Restores the position written by onSaveInstanceState. On a fresh start there is no
        // bundle and the index stays 0.
        savedInstanceState?.let {
            selectedTabPosition = it.getInt("viewpager_position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val result = SearchTabsBindingBase.inflate(inflater, container, false)
        binding = result
        return result.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This can run before onCreateView has ever set binding, and touching an unset lateinit
        // would throw.
        if (::binding.isInitialized) {
            outState.putInt("viewpager_position", binding.viewPager.currentItem)
        }
    }

    override fun onDestroyView() {
        // binding is not cleared here, so the next onViewCreated selects the tab that was current
        // when this view went away.
        selectedTabPosition = binding.viewPager.currentItem
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewPager.adapter =
            SearchPagerAdapter(this, childFragmentManager, viewLifecycleOwner.lifecycle)
        // The user cannot swipe between pages, so pages change only from code, for example
        // selectFirstTab.
        binding.viewPager.isUserInputEnabled = false

        binding.tabLayout.removeAllTabs()
        // Titles are uppercased with Locale.ROOT, so the result does not depend on the device
        // locale. The tab whose index equals selectedTabPosition is added already selected.
        tabTitles.forEachIndexed { index, titleRes ->
            binding.tabLayout.addTab(
                binding.tabLayout.newTab().setText(titleRes.uppercase(Locale.ROOT)),
                index == selectedTabPosition
            )
        }

        // Added after the tabs exist, so the selection made while adding them is not delivered to
        // this listener.
        binding.tabLayout.addOnTabSelectedListener(
            TabSelectedListener(this, 2)
        )
    }

    /**
     * If there are no tabs, getTabAt returns null and only the pager moves.
     */
    fun selectFirstTab() {
        binding.viewPager.currentItem = 0
        val tab = binding.tabLayout.getTabAt(0)
        tab?.let {
            it.select()
        }
    }
}

/**
 * The search screen's pages, one per tab title: the enterprise search, then (on new product
 * versions, which show the second title) the personal search.
 */
class SearchPagerAdapter(
    private val host: AdvancedSearchFragment,
    fragmentManager: androidx.fragment.app.FragmentManager,
    lifecycle: androidx.lifecycle.Lifecycle
) : androidx.viewpager2.adapter.FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Gives 2 pages on new versions and 1 otherwise, matching the titles kept in onCreate.
     */
    override fun getItemCount() = if (host.productVersionCompat.isNewVersion) 2 else 1

    /**
     * Position 0 is always the enterprise search. Every other position gets PersonalFragment.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) app.ui.hilt.AdvancedSearchFragment() else app.tasks.PersonalFragment()
}

