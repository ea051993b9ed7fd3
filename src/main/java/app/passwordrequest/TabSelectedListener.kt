/*
 * Switches pages when a tab is picked, for one of three hosts chosen by type: 0 a
 * PasswordRequestTabsFragment, 1 a bare ViewPager2, anything else an AdvancedSearchFragment.
 * target is cast to the type matching type, so a mismatched pair throws a ClassCastException on
 * the first selection.
 */
package app.passwordrequest

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.search.AdvancedSearchFragment
import com.google.android.material.tabs.TabLayout
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity

class TabSelectedListener(target: Any, type: Int) : TabLayout.OnTabSelectedListener {

    val target: Any = target
    val type: Int = type

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (type) {
            // A null tab falls back to page 0.
            0 -> {
                (target as PasswordRequestTabsFragment).binding.pager.currentItem = tab?.position ?: 0
            }

            1 -> {
                (target as ViewPager2).setCurrentItem(tab!!.position)
            }

            else -> {
                (target as AdvancedSearchFragment).run {
                    // Page 1 of the search tabs is gated: until the passphrase is validated for
                    // this session, selecting it launches PersonalActivity with
                    // validate_passphrase set instead of changing page.
                    if (tab?.position == 1 && !personalPreferences.isPassphraseValidatedForThisSession) {
                        activityResultLauncher.launch(Intent(requireContext(), PersonalActivity::class.java).apply {
                            putExtra("validate_passphrase", true)
                        })
                    } else tab?.let { binding.viewPager.currentItem = it.position }
                    // This runs whether or not the page changed.
                    val fragment = fragmentHelper.fragment
                    if (fragment.requireActivity() is MainActivity) {
                        // Bring the bottom app bar back into view
                        val bottomAppBar = (fragment.requireActivity() as MainActivity).binding.bottomAppBar
                        bottomAppBar.behavior.slideUp(bottomAppBar)
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
