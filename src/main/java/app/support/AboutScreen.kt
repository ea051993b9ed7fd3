/*
 * Renders the about screen as a Scaffold whose top bar shows the given title and navigation icon
 * and whose body lists licenses taken from the view model's state flow.
 */
package app.support

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.license.LicenseViewModel
import app.offline.query.LicenseConfig
import licenses.LicenseScreenLambda
import licenses.WidgetContentLambda

@Composable
fun AboutScreen(
    viewModel: LicenseViewModel,
    aboutUsTitle: String,
    onNavigationIconClick: () -> Unit,
    onLicenseClick: (LicenseConfig) -> Unit,
    includeOtherLibrariesGroup: Boolean
) {
    // Collected as Compose State so the screen recomposes on each emission of licenseStateFlow;
    // the State holder itself, not its current value, is handed to LicenseScreenLambda.
    val licenseState = viewModel.licenseStateFlow.collectAsState()
    Scaffold(
        topBar = {
            WidgetContentLambda(
                onNavigationIconClick = onNavigationIconClick,
                title = aboutUsTitle,
            )
        },
        content = {
            LicenseScreenLambda(
                licenses = licenseState,
                showOtherLibrariesGroup = includeOtherLibrariesGroup,
                onLicenseClick = onLicenseClick
            )
        }
    )
}
