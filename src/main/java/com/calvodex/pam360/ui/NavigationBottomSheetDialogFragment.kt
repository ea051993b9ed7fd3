/*
 * A dismissible navigation menu for the host activity. It shows the user's initials avatar and
 * name, and shows the organization name only when isMspBuild is true. It mirrors offline mode
 * through the activity-scoped MainViewModel. A tapped item is recorded, reported to the host
 * through NavigationCallback, and the menu then closes; m0 re-checks the recorded item. Role and
 * product-version checks decide which entries are visible, and only the top corners of the
 * background are rounded.
 */
package com.calvodex.pam360.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coil.load
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pam360.preferences.UserRolePreferences
import com.calvodex.pam360.view.OfflineToggleView
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetNavigationBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import utils.AppUtils
import utils.InitialsAvatar
import utils.ProductVersionProvider

@AndroidEntryPoint
class NavigationBottomSheetDialogFragment : Hilt_NavigationBottomSheetDialogFragment() {

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var userRolePreferences: UserRolePreferences

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var productVersionCompat: ProductVersionProvider

    /**
     * Assigned in onCreateView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BottomSheetNavigationBinding

    private val viewModel: MainViewModel by activityViewModels()

    lateinit var navigationCallback: NavigationCallback

    lateinit var profName: AppCompatTextView

    lateinit var orgName: AppCompatTextView

    lateinit var profImage: ImageView

    lateinit var offlineToggler: OfflineToggleView

    /**
     * Stays 0 until an item is tapped and is not saved to the Bundle, so a recreated fragment
     * starts again from 0.
     */
    @IdRes
    private var checkedItemId = 0

    companion object {
        @IdRes
        const val defaultIndex = 0
    }

    /**
     * The host receives a menu item id or, for organization-name taps, the orgName view's own id.
     */
    interface NavigationCallback {
        fun onItemSelected(@IdRes itemId: Int)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement NavigationCallback.
        navigationCallback = context as NavigationCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false because the fragment attaches the returned view itself.
        return BottomSheetNavigationBinding.inflate(
            inflater,
            container,
            false
        ).also {
            binding = it
        }.root
    }

    override fun m0() {
        super.m0()
        binding.navigationView.setCheckedItem(checkedItemId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four views come from the view returned by navigationView.d(), not from the binding
        // fields.
        profImage = binding.navigationView.d().findViewById(R.id.profileImage)
        profName = binding.navigationView.d().findViewById(R.id.profileName)
        orgName = binding.navigationView.d().findViewById(R.id.profileOrganisation)
        offlineToggler = binding.navigationView.d().findViewById(R.id.offlineModeToggler)

        /*Subscribe to Offline mode*/
        viewModel.getOfflineModeLiveData().observe(viewLifecycleOwner) {
            // Only changes arrive here, and the initial state is set directly from
            // isOfflineModeEnabled further down.
            offlineToggler.setOfflineEnabled(it)
        }

        /*Profile picture drawn from the user's initials*/
        profImage.run {
            val userName = loginPreferences.getUserFullName()
            val initials = AppUtils.getInitials(userName)
            val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
                // Converts 16sp to pixels: a scaledDensity of 2.0 gives 32px.
                textSize = resources.displayMetrics.scaledDensity * 16F
                // In night mode the initials are drawn black, otherwise white, over the
                // accent-coloured background.
                color = if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE
            }
            val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = AppUtils.getAccentColor(context)
            }
            load(InitialsAvatar(textPaint, initials, backgroundPaint))
        }

        profName.text = loginPreferences.getUserFullName()
        // GONE rather than INVISIBLE, so the hidden organization line takes no space.
        if (organizationPreferences.isMspBuild()) {
            orgName.visibility = View.VISIBLE
            orgName.text = organizationPreferences.getOrgName()
        } else {
            orgName.visibility = View.GONE
        }

        /*set to default*/
        offlineToggler.setOfflineEnabled(viewModel.isOfflineModeEnabled())
        binding.navigationView.run {
            // StateListDrawable uses the first state that matches, so the empty catch-all state
            // must come after the checked one. A checked item gets the accent colour at alpha 30
            // of 255, about 12% opacity.
            itemBackground = StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_checked),
                    ColorDrawable(AppUtils.getAccentColor(requireContext())).apply {
                        alpha = 30
                    }
                )
                addState(intArrayOf(), ColorDrawable(Color.TRANSPARENT))
            }
            // The id is stored before the callback and the dismiss. Returning true marks the
            // tapped item as checked.
            setNavigationItemSelectedListener {
                checkedItemId = it.itemId
                navigationCallback.onItemSelected(it.itemId)
                dismiss()
                true
            }
        }

        lifecycleScope.launch {
        }

        // Unlike menu items, this tap leaves the menu open.
        orgName.setOnClickListener { self ->
            navigationCallback.onItemSelected(self.id)
        }

        offlineToggler.setOnClickListener {
            // Writes the inverse of the current value, and the observer above then updates the
            // toggle.
            viewModel.setOfflineModeEnabled(!viewModel.isOfflineModeEnabled())
        }

        with(binding.navigationView.menu) {
            // Certificates and CSR entries also need isCertificateManagementSupported to be true.
            findItem(R.id.navPassAccRequest).isVisible = userRolePreferences.isAccessControlEnabled()
            findItem(R.id.navSshKeys).isVisible = productVersionCompat.isSshKeysSupported() && productVersionCompat.isSshKeysSupported()
            findItem(R.id.navCerts).isVisible = productVersionCompat.isCertificateManagementSupported() && productVersionCompat.isCertificatesSupported()
            findItem(R.id.navCsr).isVisible = productVersionCompat.isCertificateManagementSupported() && productVersionCompat.isCsrSupported()
            findItem(R.id.navPersonal).isVisible = productVersionCompat.isPersonalSupported()
        }

        /*Rounding only the top corners of the sheet*/
        with(binding.navigationView.background as MaterialShapeDrawable) {
            // The dimension comes back in pixels. The cast throws if the background is not a
            // MaterialShapeDrawable, and toBuilder keeps the bottom corners as they were.
            val radius = resources.getDimension(R.dimen.bottom_sheet_background_curve_radius)
            this.shapeAppearanceModel = this.shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                .build()
        }
    }

}
