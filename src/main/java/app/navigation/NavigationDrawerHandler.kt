package app.navigation

import android.content.Intent
import android.graphics.Rect
import android.view.MenuItem
import android.view.View
import app.csr.CsrFragment
import app.holder.CallbackDispatcher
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
 * Serves the drawer's window-inset and menu callbacks from one object that wraps the given
 * NavigationView.
 */
class NavigationDrawerHandler(view: NavigationView) :
    h5.s_2, o.i_2 {

    @JvmField
    val navView: NavigationView = view

    override fun f(view: View?, insets: h5.w1_2): h5.w1_2 {
        // The inset rect is created once and then reused, so later calls only overwrite its four
        // sides.
        if (navView.v == null) {
            navView.v = Rect()
        }
        val impl = insets.a
        // Rect.set takes left, top, right, bottom, so b(), d(), c(), a() are passed in that order.
        navView.v.set(
            insets.b(),
            insets.d(),
            insets.c(),
            insets.a()
        )
        val presenter = navView.Z1
        val topInset = insets.d()
        // The top padding is recomputed only when the top inset changes, so repeated dispatches
        // with the same value skip it.
        if (presenter.n2 != topInset) {
            presenter.n2 = topInset
            // The menu view takes the top inset only while the header is empty
            val paddingTop = if (presenter.v.childCount > 0 || !presenter.l2) 0 else presenter.n2
            presenter.c.setPadding(0, paddingTop, 0, presenter.c.paddingBottom)
        }
        // Bottom padding is reapplied on every call and uses the same a() value stored as the
        // rect's bottom.
        presenter.c.setPadding(0, presenter.c.paddingTop, 0, insets.a())
        h5.q0_2.c(presenter.v, insets)
        navView.setWillNotDraw(
            impl.k() == y4.b_2.e
                    || navView.c == null)
        navView.postInvalidateOnAnimation()
        return impl.c()
    }

    /**
     * Returns true only when navView.a2 is set. In that case q0() runs after any item, even an id
     * no branch matches or a null host.
     */
    override fun h(menu: o.k, item: MenuItem): Boolean {
        val handler = navView.a2
        if (handler != null) {
            // Throws ClassCastException unless a2 is a CallbackDispatcher whose target is a
            // BottomSheetNavigationFragment.
            val fragment = (handler as CallbackDispatcher).target as BottomSheetNavigationFragment
            (fragment.host as MainActivity?)?.let { host ->
                when (item.itemId) {
                    // Every fragment branch first checks the current content, so picking the
                    // section already shown changes nothing.
                    R.id.navSettings -> {
                        if (host.getContentFragment() !is SettingsFragment) host.showSettings()
                    }

                    R.id.navEnterprise -> {
                        if (host.getContentFragment() !is ResourceFragment) host.showEnterprise()
                    }

                    R.id.navPassAccRequest -> {
                        if (host.getContentFragment() !is PasswordRequestTabsFragment) host.showPassAccRequest()
                    }

                    R.id.navAdvancedSearch -> {
                        if (host.getContentFragment() !is AdvancedSearchFragment) host.showAdvancedSearch()
                    }

                    R.id.navResourceGroups -> {
                        if (host.getContentFragment() !is ResourceGroupsFragment) {
                            val transaction = d6.a_2(host.w())
                            transaction.l(
                                host.binding.contentFrame.id,
                                ResourceGroupsFragment().apply { j0(host.resourceGroupArguments.value) },
                                null
                            )
                            transaction.f()
                        }
                    }

                    R.id.navSshKeys -> {
                        if (host.getContentFragment() !is SshKeysFragment) {
                            val transaction = d6.a_2(host.w())
                            transaction.l(
                                host.binding.contentFrame.id,
                                SshKeysFragment(),
                                null
                            )
                            transaction.f()
                        }
                    }

                    R.id.navCerts -> {
                        // The create FAB is hidden before the type check, so it is hidden even
                        // when certificates are already shown.
                        val createFab = host.binding.createFab
                        host.productVersionCompat
                        createFab.visibility = View.GONE
                        if (host.getContentFragment() !is CertsFragment) {
                            val transaction = d6.a_2(host.w())
                            transaction.l(
                                host.binding.contentFrame.id,
                                CertsFragment(),
                                null
                            )
                            transaction.f()
                        }
                    }

                    R.id.navCsr -> {
                        val createFab = host.binding.createFab
                        host.productVersionCompat
                        createFab.visibility = View.GONE
                        if (host.getContentFragment() !is CsrFragment) {
                            val transaction = d6.a_2(host.w())
                            transaction.l(
                                host.binding.contentFrame.id,
                                CsrFragment(),
                                null
                            )
                            transaction.f()
                        }
                    }

                    // No current-content check is made here, so each tap starts PersonalActivity
                    // again.
                    R.id.navPersonal -> {
                        host.startActivity(Intent(host, PersonalActivity::class.java))
                    }
                }
            }
            fragment.q0()
            return true
        }
        return false
    }

    /**
     * Closing the menu needs no handling.
     */
    override fun l(menu: o.k) = Unit
}
