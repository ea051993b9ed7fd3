/*
 * Shows a tab bar over a ViewPager2 whose pages come from PasswordRequestTabsAdapter. onCreateView
 * inflates and stores the binding, and onViewCreated depends on it, so it relies on the framework
 * calling them in that order. Swiping is switched off, so page changes come from tab selection
 * through TabSelectedListener.
 */
package app.passwordrequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.databinding.TabsBindingBase
import com.google.android.material.tabs.TabLayoutMediator
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PasswordRequestTabsFragment : Fragment() {

    @Suppress("LateinitUsage")
    lateinit var binding: TabsBindingBase

    /**
     * Titles follow the adapter's pages: position 0 is pending, any other confirmed.
     */
    private fun setTabMediator() = TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
        tab.text = when (position) {
            0 -> getString(R.string.password_access_request_tab_pending)
            else -> getString(R.string.password_access_request_tab_confirmed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            pager.isUserInputEnabled = false
            // childFragmentManager makes the page fragments children of this fragment rather than
            // of the activity.
            pager.adapter = PasswordRequestTabsAdapter(this@PasswordRequestTabsFragment.childFragmentManager, lifecycle)
            setTabMediator().attach()
            tabs.addOnTabSelectedListener(TabSelectedListener(this@PasswordRequestTabsFragment, 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TabsBindingBase.inflate(inflater, container, false)
        return binding.root
    }
}
