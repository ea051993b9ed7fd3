/*
 * Runs a single-container screen whose content fragment is swapped by replace transactions, with a
 * FAB, a menu button and a gesture detector that sees touches before any view. onCreate wires
 * everything in a fixed order: the attach listener first, then the layout, the default
 * ResourceFragment and any shortcut destination, then a one-time dialog chosen by the stored
 * install status. The attach listener keeps the bottom navigation sheet's highlighted item in step
 * with the fragment beneath it, and hides the FAB for every other fragment. App-update results and
 * resource selections are passed on to outside helpers.
 */
package com.calvodex.pam360.ui

import accounts.AccountsSearchLauncher
import app.login2.LazyInitAction
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.BulletSpan
import android.view.MotionEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import app.back.ActivityBackHandler
import app.back.ClickDispatcher
import app.back.DismissDispatcher
import app.back.InjectableActivity
import certificates.ui.CertsFragment
import com.calvodex.pam360.core.zennonix.Search
import com.calvodex.pam360.core.model.KeepAlivePeriod
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.paging2.ProductVersionCompat
import app.paging2.dpToPx
import app.paging2.getAppVersionName
import app.csr.CsrFragment
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.Fragment
import app.appupdate.AppUpdateObserver
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import app.ui2.DialogUtils
import gesture.MainGestureListener
import androidx.core.view.GestureDetectorCompat as k
import javax.inject.Inject
import app.launch.MenuItemType
import app.launch.WhatsNewHelper
import app.passwordrequest.PasswordRequestTabsFragment
import prefs.PreferenceAction
import app.crypto.DeferredTask
import app.resource.ui.ResourceFragment
import app.resourcegroups.ResourceGroupsFragment
import app.search.AdvancedSearchFragment
import app.resource.selection.ResourceSelectionListener
import app.ui3.SettingsFragment
import shortcut.ShortcutDestination
import app.sshkeys.SshKeysFragment
import ui2.BottomSheetNavigationFragment
import ui2.MainActivityCallback
import ui2.MainClickListener
import ui2.NavigationHost
import app.update.l
import com.zoho.zennonix.appupdates.AppUpdateModuleImpl

@AndroidEntryPoint
class MainActivity : InjectableActivity(1), FragmentOnAttachListener, NavigationHost, ResourceSelectionListener {

    /**
     * Set from the intent extra in onCreate and read again by showSettings; it stays null when
     * that extra was absent, including after recreation, because the extra is removed once read.
     */
    @JvmField
    var shortcutDestination: ShortcutDestination? = null

    @JvmField
    var isPendingAction = false

    @Inject
    lateinit var updateUtil: WhatsNewHelper

    /**
     * Null until the first transaction on the container has executed; commits are asynchronous, so
     * a read right after a show* call can still return the old fragment.
     */
    val contentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(binding.fragmentContainer.id)

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    lateinit var binding: ActivityMainBinding

    /**
     * Built on first read only, with DeferredTask(2) as the initializer; later reads return the
     * cached value.
     */
    @JvmField
    val lazyFirst: Lazy<Any?> = lazy(DeferredTask(2))

    @JvmField
    val resourceGroupArguments: Lazy<Any?> = lazy(DeferredTask(3))

    /**
     * k is GestureDetectorCompat under an import alias; it must be created in onCreate before the
     * first dispatchTouchEvent, or the lateinit read there throws.
     */
    lateinit var gestureDetectorCompat: k


    fun hideFab() {
        binding.createFab.visibility = View.GONE
    }

    /**
     * Runs for every fragment attached to supportFragmentManager, because onCreate registers the
     * activity before any transaction.
     */
    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {
        if (fragment is BottomSheetNavigationFragment) {
            // The fragment added before the navigation sheet decides the selected item
            val fragments = supportFragmentManager.fragments
            // Relies on the sheet being the newest entry in fragments, so lastIndex - 1 is the
            // content fragment under it; a ResourceFragment there, for example, falls to the else
            // branch and selects navEnterprise.
            val previousFragment = fragments[fragments.lastIndex - 1]
            fragment.selectedNavItem = when (previousFragment) {
                is SettingsFragment -> R.id.navSettings
                is PasswordRequestTabsFragment -> R.id.navPassAccRequest
                is ResourceGroupsFragment -> R.id.navResourceGroups
                is AdvancedSearchFragment -> R.id.navAdvancedSearch
                is SshKeysFragment -> R.id.navSshKeys
                is CertsFragment -> R.id.navCerts
                is CsrFragment -> R.id.navCsr
                else -> R.id.navEnterprise
            }
        } else {
            // Any non-sheet fragment, such as one placed by a show* method, hides the FAB;
            // onResume repeats this.
            hideFab()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContentView and showEnterprise so the listener also sees the first
        // fragment attach.
        supportFragmentManager.addFragmentOnAttachListener(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        if (intent.hasExtra("shortcut_destination")) {
            shortcutDestination = ShortcutDestination.fromValue(intent.getStringExtra("shortcut_destination")!!)
            // Removing the extra consumes it once, so a recreated activity, which receives the
            // same intent, does not jump to the shortcut screen again.
            intent.removeExtra("shortcut_destination")
        }

        // On recreation the fragment manager restores the previous content fragment, so the
        // default is installed only on a fresh start.
        if (savedInstanceState == null) {
            showEnterprise()
        }

        // Runs after showEnterprise; both commits queue and execute in order, so the shortcut's
        // replace wins and the user lands on that screen.
        when (shortcutDestination) {
            ShortcutDestination.SMART_LOGIN -> showSettings()
            ShortcutDestination.ACCESS_REQUEST -> showPassAccRequest()
            ShortcutDestination.ADVANCE_SEARCH -> showAdvancedSearch()
            else -> Unit
        }

        gestureDetectorCompat = k(this, MainGestureListener(this, 2))

        // Same listener class for both views, told apart by the second argument: 0 for the menu
        // button, 1 for the FAB.
        binding.menuButton.setOnClickListener(MainClickListener(this, 0))
        binding.createFab.setOnClickListener(MainClickListener(this, 1))

        // An update shows the what's-new dialog, while a first install or no change shows the
        // security prompt only while isEnhanceSecurityPromptShown is false.
        when (settingsPreferences.appInstallStatus) {
            SettingsPreferences.AppInstallStatus.UPDATED -> {
                val helper = updateUtil
                val positiveClickListener = MainActivityCallback(this, 0)
                val context = helper.context
                val preferences = helper.settingsPreferences
                // Both version checks read the previously stored version, so they must stay above
                // the assignment that overwrites it; a stored "4.0.0" with keep-alive not NEVER
                // resets keep-alive to ONE_HOUR and picks MenuItemType.SETTINGS.
                if (WhatsNewHelper.versionIndex(preferences.currAppVersionName) < WhatsNewHelper.versionIndex("4.1.0") &&
                    preferences.keepAliveTime != KeepAlivePeriod.NEVER
                ) {
                    preferences.keepAliveTime = KeepAlivePeriod.ONE_HOUR
                }
                val menuItemType =
                    if (WhatsNewHelper.versionIndex(preferences.currAppVersionName) < WhatsNewHelper.versionIndex("4.1.0")) {
                        MenuItemType.SETTINGS
                    } else {
                        MenuItemType.NONE
                    }
                // Keeps only entries from the stored version's index to the end; if that index
                // equals the list size, the message is empty and no dialog appears.
                val newFeatureResIds = WhatsNewHelper.whatsNewResIds()
                    .subList(WhatsNewHelper.versionIndex(preferences.currAppVersionName), WhatsNewHelper.whatsNewResIds().size)
                val newFeatures = newFeatureResIds.map { context.getString(it) }
                val bulletGap = context.dpToPx(8).toInt()
                val message = SpannableString(newFeatures.joinToString("\n"))
                val lines = ArrayList<String>()
                for (feature in newFeatures) {
                    lines.addAll(feature.split("\n"))
                }
                // Puts a bullet on every line, counting the separating line break
                var start = 0
                lines.forEachIndexed { index, line ->
                    val end = line.length + start + if (index != lines.size - 1) 1 else 0
                    message.setSpan(BulletSpan(bulletGap), start, end, 0)
                    start = end
                }
                // Saved whether or not a dialog is shown, so the next slice of what's-new entries
                // starts from the running version.
                preferences.currAppVersionName = context.getAppVersionName()
                if (message.isNotEmpty()) {
                    val dialogContext = helper.context
                    DialogUtils.showDialog(
                        context = dialogContext,
                        message = message,
                        title = dialogContext.getString(R.string.whats_new_title),
                        positiveClickListener = ClickDispatcher(2, positiveClickListener, menuItemType)
                    )
                }
            }
            SettingsPreferences.AppInstallStatus.FIRST_INSTALL,
            SettingsPreferences.AppInstallStatus.NOTHING -> {
                val preferences = settingsPreferences
                val positiveClickListener = LazyInitAction(this, 12)
                // The same PreferenceAction goes to the positive button dispatcher and to the
                // dismiss listener, so it is wired to either path out of the dialog.
                val promptShownAction = PreferenceAction(preferences, 12)
                if (!preferences.isEnhanceSecurityPromptShown) {
                    DialogUtils.showDialog(
                        context = this,
                        message = getString(R.string.enhance_security_dialog_message),
                        title = getString(R.string.enhance_security_dialog_title),
                        positiveClickListener = ClickDispatcher(1, promptShownAction, positiveClickListener),
                        dismissListener = DismissDispatcher(promptShownAction, 3)
                    )
                }
            }
        }

        val appUpdates: AppUpdateModuleImpl = l.a
        val observerKey = appUpdates.o()
        appUpdates.a().e(this, AppUpdateObserver(observerKey, this))

        // A null fetch result reaches MainActivityCallback(this, 1) as null through the safe call
        // on defaultValue.
        app.prefs.RemoteConfigManager.fetchParam("in_app_rating_millis") { MainActivityCallback(this, 1)((it as app.prefs.RemoteConfigParam?)?.defaultValue) }

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 8))
    }

    override fun onResume() {
        super.onResume()
        hideFab()
    }

    fun showAdvancedSearch() {
        val search = Search.ADVANCE_SEARCH
        sj.c_2.a(search.name, Search::class.java.simpleName, HashMap())
        val transaction = supportFragmentManager.beginTransaction()
        // replace with no back-stack entry, here and in the other show* methods, so Back does not
        // step through earlier content fragments.
        transaction.replace(binding.fragmentContainer.id, AdvancedSearchFragment(), null)
        transaction.commit()
    }

    fun showPassAccRequest() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.fragmentContainer.id, PasswordRequestTabsFragment(), null)
        transaction.commit()
    }

    fun showEnterprise() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(binding.fragmentContainer.id, ResourceFragment(), null)
        transaction.commit()
    }

    fun showSettings() {
        val transaction = supportFragmentManager.beginTransaction()
        val containerId = binding.fragmentContainer.id
        // True only when the activity was opened through the SMART_LOGIN shortcut; the field is
        // not cleared here, so later calls read the same value.
        val openSmartLogin = shortcutDestination == ShortcutDestination.SMART_LOGIN
        val fragment: Fragment = SettingsFragment()
        val arguments = Bundle()
        arguments.putBoolean("argument_open_smart_login", openSmartLogin)
        fragment.arguments = arguments
        transaction.replace(containerId, fragment, null)
        transaction.commit()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A gesture the detector consumes never reaches the views; everything else goes through
        // normal dispatch.
        if (gestureDetectorCompat.onTouchEvent(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    override fun onResourceSelected(
        context: Context,
        resourceId: String,
        resourceName: String,
        resourceFilter: ResourceFilter,
        resType: Int,
        caller: ActivityResultLauncher<Intent>?
    ) {
        // Forwards every argument unchanged, including the optional caller launcher.
        AccountsSearchLauncher.start(context, resourceId, resourceName, resourceFilter, resType, caller)
    }

    companion object {
        const val defaultFlags = 0
    }

    /**
     * Only request codes 500 and 501 get extra handling; any other code stops after super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val appUpdates: AppUpdateModuleImpl = l.a
        rj.a_2.a("ZennonixAppUpdate - Do on ActivityResult:-> requestCode: $requestCode  and resultCode: $resultCode")
        val event = zj.k.REMIND_LATER_CLICKED
        if (requestCode != 500) {
            // For 501, a cancel with update info present passes the update id and
            // REMIND_LATER_CLICKED on whatever the option is; RESULT_OK only reaches the message
            // call.
            if (requestCode == 501) {
                if (resultCode == Activity.RESULT_OK) {
                    rj.a_2.a("ZennonixAppUpdate - Activity.RESULT_OK is equal to request code.")
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    rj.a_2.a("ZennonixAppUpdate - Activity.RESULT_CANCELED is equal to request code.")
                    val updateInfo = appUpdates.i()
                    if (updateInfo != null) {
                        l.h()
                        l.g(updateInfo.c, event)
                    }
                }
            }
        } else {
            // For 500, the same calls happen on cancel only when the update's option equals "2".
            val updateInfo = appUpdates.i()
            if (updateInfo != null) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (updateInfo.Y == "2") {
                        l.h()
                        l.g(updateInfo.c, event)
                    }
                }
            }
        }
    }
}

// The published update alert's data under R8's names: its id and option.
private val app.update.AppUpdateAlertData.c get() = updateId
/**
 * onActivityResult compares option against "2" and hands updateId on together with the event.
 */
private val app.update.AppUpdateAlertData.Y get() = option
