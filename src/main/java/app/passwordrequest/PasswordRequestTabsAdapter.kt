/*
 * Supplies the two pages of the request tabs, each a PasswordRequestListFragment told which
 * requests to show by a status name stored under "status_code_arg" in its arguments.
 */
package app.passwordrequest

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calvodex.pam360.core.model.PasswordRequestStatus

class PasswordRequestTabsAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Fixed at two pages to match the two tab titles set in PasswordRequestTabsFragment.
     */
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> PasswordRequestListFragment().apply {
                // Arguments survive fragment recreation, so a restored page keeps its status.
                arguments = Bundle().apply {
                    putString("status_code_arg", PasswordRequestStatus.PENDING.name)
                }
            }
            else -> PasswordRequestListFragment().apply {
                arguments = Bundle().apply {
                    putString("status_code_arg", PasswordRequestStatus.CHECK_IN.name)
                }
            }
        }
    }
}
