/*
 * Routes a tap in the navigation sheet to the matching screen of MainActivity and then closes the
 * sheet. h gets the activity from the sheet's host and matches the item id against a fixed set of
 * menu ids. For most ids it acts only when the current contentFragment is not already that
 * section's type. Settings, enterprise, password requests and advanced search go through
 * MainActivity's show methods. Resource groups, SSH keys, certificates and CSRs replace the
 * fragment container with a transaction built here. The personal item starts a separate activity.
 */
package app.navigation

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.csr.CsrFragment
import app.passwordrequest.PasswordRequestTabsFragment
import app.resource.ui.ResourceFragment
import app.resourcegroups.ResourceGroupsFragment
import app.search.AdvancedSearchFragment
import app.ui3.SettingsFragment
import app.sshkeys.SshKeysFragment
import certificates.ui.CertsFragment
import com.google.android.material.navigation.NavigationView
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import ui2.BottomSheetNavigationFragment

/**
 * Serves the navigation sheet's menu selections for the given NavigationView.
 */
class NavigationDrawerHandler(view: NavigationView) {

    @JvmField
    val navView: NavigationView = view

    /**
     * Shows the section picked in the navigation sheet [fragment]; the sheet is dismissed after any
     * item, even an id no branch matches or a null host.
     */
    fun h(fragment: BottomSheetNavigationFragment, item: MenuItem): Boolean {
        // The `as MainActivity?` cast lets a null host through, so every branch is skipped. A
        // non-null host of any other type throws ClassCastException before dismiss is reached.
        run {
            (fragment.host as MainActivity?)?.let { host ->
                when (item.itemId) {
                    // The type checks in these branches turn a repeat tap on the section already
                    // shown into a no-op apart from closing the sheet. For example, tapping
                    // Settings while a SettingsFragment is displayed does not call showSettings
                    // again.
                    R.id.navSettings -> {
                        if (host.contentFragment !is SettingsFragment) host.showSettings()
                    }

                    R.id.navEnterprise -> {
                        if (host.contentFragment !is ResourceFragment) host.showEnterprise()
                    }

                    R.id.navPassAccRequest -> {
                        if (host.contentFragment !is PasswordRequestTabsFragment) host.showPassAccRequest()
                    }

                    R.id.navAdvancedSearch -> {
                        if (host.contentFragment !is AdvancedSearchFragment) host.showAdvancedSearch()
                    }

                    // The `as Bundle` cast throws if host.resourceGroupArguments.value is null or
                    // not a Bundle, so that value must be set before this item can be tapped.
                    R.id.navResourceGroups -> {
                        if (host.contentFragment !is ResourceGroupsFragment) {
                            val transaction = host.supportFragmentManager.beginTransaction()
                            // The null tag leaves the new fragment untagged, so it is told apart
                            // only by its type, as the contentFragment checks do.
                            transaction.replace(
                                host.binding.fragmentContainer.id,
                                ResourceGroupsFragment().apply { arguments = host.resourceGroupArguments.value as Bundle },
                                null
                            )
                            // commit queues the transaction rather than running it within this
                            // call, so the container changes after h returns.
                            transaction.commit()
                        }
                    }

                    // Unlike resource groups, the SSH key screen is created with no arguments.
                    R.id.navSshKeys -> {
                        if (host.contentFragment !is SshKeysFragment) {
                            val transaction = host.supportFragmentManager.beginTransaction()
                            transaction.replace(
                                host.binding.fragmentContainer.id,
                                SshKeysFragment(),
                                null
                            )
                            transaction.commit()
                        }
                    }

                    R.id.navCerts -> {
                        // The create FAB is hidden before the type check, so it is hidden even
                        // when certificates are already shown. No branch in h sets it visible
                        // again.
                        val createFab = host.binding.createFab
                        host.productVersionCompat
                        createFab.visibility = View.GONE
                        if (host.contentFragment !is CertsFragment) {
                            val transaction = host.supportFragmentManager.beginTransaction()
                            transaction.replace(
                                host.binding.fragmentContainer.id,
                                CertsFragment(),
                                null
                            )
                            transaction.commit()
                        }
                    }

                    // Same steps as the certificate branch: the FAB is hidden first, then the
                    // container is replaced only if a CsrFragment is not already there.
                    R.id.navCsr -> {
                        val createFab = host.binding.createFab
                        host.productVersionCompat
                        createFab.visibility = View.GONE
                        if (host.contentFragment !is CsrFragment) {
                            val transaction = host.supportFragmentManager.beginTransaction()
                            transaction.replace(
                                host.binding.fragmentContainer.id,
                                CsrFragment(),
                                null
                            )
                            transaction.commit()
                        }
                    }

                    // There is no check of what is already shown, so every tap sends a new start
                    // request for PersonalActivity with an explicit Intent.
                    R.id.navPersonal -> {
                        host.startActivity(Intent(host, PersonalActivity::class.java))
                    }
                }
            }
            fragment.dismiss()
            // The fixed true tells the caller that the selection was consumed, even for an id that
            // no branch handles.
            return true
        }
    }
}
