/*
 * Builds the navigation drawer inside a sheet. It inflates a data-bound layout and fills the
 * header with an initials avatar, the user's name and, in MSP builds, the organization name. It
 * also hides menu items the user's role or the server version does not allow. The view model comes
 * from the host activity's store through DelegateValueSupplier, so its offline state is shared
 * beyond this fragment. The header toggle observes that state's LiveData and is also set directly
 * from stored preferences. Header clicks go to BottomSheetClickListener, and menu selections go to
 * NavigationDrawerHandler.
 */
package ui2

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import app.ui2.InitialsDrawable
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.view.OfflineToggleView
import com.calvodex.pmp.R
import app.paging2.ProductVersionCompat
import app.paging2.getColorPrimaryContainer
import app.navigation.NavigationDrawerHandler
import databinding.BottomSheetNavigationBinding
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import coil.Coil
import javax.inject.Inject
import kotlinx.coroutines.launch
import coil.request.ImageRequest.Builder
import app.support.getInitials

/**
 * Navigation bottom sheet. The host context must implement NavigationHost.
 */
class BottomSheetNavigationFragment : BaseHiltFragment() {
    /**
     * Id of the menu item last chosen in the drawer. onResume re-checks it so the highlight comes
     * back after the sheet resumes; it holds 0 until a selection is made.
     */
    var selectedNavItem = 0

    /**
     * Each DelegateValueSupplier id picks an activity-level source: 0 gives the store, 2 the
     * factory and 1 the creation extras. The view model is therefore owned by the host activity,
     * not by this fragment.
     */
    @Suppress("UNCHECKED_CAST")
    val viewModelDelegate: ViewModelLazy<BottomSheetViewModel> =
        ViewModelLazy(BottomSheetViewModel::class, DelegateValueSupplier(this, 0) as () -> ViewModelStore,
            DelegateValueSupplier(this, 2) as () -> ViewModelProvider.Factory, DelegateValueSupplier(this, 1) as () -> CreationExtras)

    /**
     * Set in onCreateView; any read before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetNavigationBinding
    lateinit var host: NavigationHost

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    /**
     * Header views are looked up in onViewCreated and stay uninitialized until then.
     */
    lateinit var profImage: ImageView
    lateinit var profName: AppCompatTextView
    lateinit var orgName: AppCompatTextView

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    override lateinit var settingsPreference: SettingsPreferences

    lateinit var offlineToggler: OfflineToggleView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement NavigationHost.
        host = context as NavigationHost
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The layout is not attached to the container here; the fragment framework adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_navigation, container, false, null)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        binding.navigationView.setCheckedItem(selectedNavItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All header views come from the first NavigationView header. The !! makes a missing id
        // fail here rather than at first use.
        val header = binding.navigationView.getHeaderView(0)
        profImage = header.findViewById<ImageView>(R.id.profileImage)!!
        profName = header.findViewById<AppCompatTextView>(R.id.profileName)!!
        orgName = header.findViewById<AppCompatTextView>(R.id.profileOrganisation)!!
        offlineToggler = header.findViewById<OfflineToggleView>(R.id.offlineModeToggler)!!
        (viewModelDelegate.value as BottomSheetViewModel).offlineModeDelegate.offlineModeLiveData.observe(
            viewLifecycleOwner
        ) { offline ->
            offlineToggler.offlineEnabled = offline
        }

        // Avatar with the user's initials drawn over the theme's primary color
        val initials = loginPreferences.userFullName.getInitials()
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            // Text size is 16 sp converted to pixels, so a scaledDensity of 2.0 gives 32 px. Night
            // mode picks black text and other modes white.
            textSize = profImage.resources.displayMetrics.scaledDensity * 16f
            color = if ((profImage.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES
            ) Color.BLACK else Color.WHITE
        }
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val typedValue = TypedValue()
        // With resolveRefs true, typedValue.data holds the final color int of the theme's
        // colorPrimary, which becomes the avatar background paint.
        profImage.context.theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true)
        bgPaint.color = typedValue.data
        val avatar = InitialsDrawable(textPaint, initials, bgPaint)
        // The drawable is handed to Coil with profImage as the target, so the image is set
        // asynchronously rather than assigned directly.
        val imageLoader = Coil.imageLoader(profImage.context)
        val request = Builder(profImage.context)
        request.data(avatar)
        request.target(profImage)
        imageLoader.enqueue(request.build())

        profName.text = loginPreferences.userFullName
        // Outside MSP builds the organization line is GONE, so it takes no layout space.
        if (organizationPreferences.isMspBuild) {
            orgName.visibility = View.VISIBLE
            orgName.text = organizationPreferences.orgUrlName
        } else {
            orgName.visibility = View.GONE
        }
        // Set right away from the stored preference, so the toggle is correct before the LiveData
        // observer delivers its first value.
        offlineToggler.offlineEnabled =
            (
                (viewModelDelegate.value as BottomSheetViewModel).offlineModeDelegate
                    .settingsPreferences as SettingsPreferences
                ).offlineMode

        // Checked items get a primary-container fill at alpha 125 of 255. The empty state set
        // matches every state, so it must be added last, because StateListDrawable uses the first
        // entry that matches.
        binding.navigationView.itemBackground = StateListDrawable().apply {
            addState(
                intArrayOf(android.R.attr.state_checked),
                ColorDrawable(requireContext().getColorPrimaryContainer()).apply { alpha = 125 }
            )

            addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
        }

        // The id is recorded before the handler runs so onResume can re-check it. The handler's
        // return value becomes the listener's result.
        binding.navigationView.setNavigationItemSelectedListener {
            selectedNavItem = it.itemId
            NavigationDrawerHandler(binding.navigationView).h(this, it)
        }

        // Sets the toggle once more, this time from the delegate's offlineMode, inside the
        // fragment's lifecycle scope.
        lifecycleScope.launch {
            setOfflineMode()
        }

        // Type 0 opens the organization screen, and type 1 toggles offline mode.
        orgName.setOnClickListener(
            BottomSheetClickListener(
                this,
                0
            )
        )
        offlineToggler.setOnClickListener(
            BottomSheetClickListener(
                this,
                1
            )
        )

        val menu = binding.navigationView.menu
        // Role preferences from ProductVersionCompat drive every role-based visibility check
        // below.
        val accessControl = (productVersionCompat as ProductVersionCompat).userRolePreferences
        menu.findItem(R.id.navPassAccRequest).isVisible = accessControl.isAccessControlEnabled

        // Key and certificate features need server build 11000 or later
        menu.findItem(R.id.navSshKeys).isVisible = (productVersionCompat as ProductVersionCompat).run {
            versionCode() >= 11000 && accessControl.canViewSshKeys && accessControl.isSshKeysManagementEnabled && versionCode() >= 11000
        }

        menu.findItem(R.id.navCerts).isVisible = (productVersionCompat as ProductVersionCompat).run {
            versionCode() >= 11000 && accessControl.canViewCertificates && accessControl.isCertificateManagementEnabled && versionCode() >= 11000
        }

        // Showing CSRs needs both its own view permission and certificate management enabled.
        menu.findItem(R.id.navCsr).isVisible = (productVersionCompat as ProductVersionCompat).run {
            accessControl.canViewCsr && versionCode() >= 11000 && accessControl.isCertificateManagementEnabled && versionCode() >= 11000
        }

        // Personal item visibility depends only on ProductVersionCompat, not on role preferences.
        menu.findItem(R.id.navPersonal).isVisible = (productVersionCompat as ProductVersionCompat).isPersonalEnabled()

        // Rounds only the top two corners of the existing background. The cast throws if the
        // background is not a MaterialShapeDrawable.
        val defaultBg = binding.navigationView.background as MaterialShapeDrawable
        val radius = resources.getDimension(R.dimen.bottom_sheet_background_curve_radius)
        defaultBg.shapeAppearanceModel =
            defaultBg.shapeAppearanceModel.toBuilder().setTopLeftCorner(CornerFamily.ROUNDED, AbsoluteCornerSize(radius))
                .setTopRightCorner(CornerFamily.ROUNDED, AbsoluteCornerSize(radius)).build()
    }

    /** Shows the stored offline state on the toggler. */
    private fun setOfflineMode() {
        offlineToggler.offlineEnabled = (viewModelDelegate.value as BottomSheetViewModel).offlineModeDelegate.offlineMode
    }
}
