/*
 * Shows one license, picked by position from the view model's loaded list, in a Scaffold whose top
 * bar and body both receive that license. A remembered selection holder is shared between
 * MultiStepTask and LicenseScreen.
 */
package app.support

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.core.MultiStepTask
import app.license.LicenseScreen
import app.license.LicenseViewModel
import app.license.LoadedState
import licenses.WidgetContentLambda

@Composable
fun ResourceGroupScreen(
    index: Int,
    viewModel: LicenseViewModel,
    onNavigationIconClick: () -> Unit
) {
    val licenseState = viewModel.licenseStateFlow.collectAsState()
    // Starts as null and survives recompositions, so the same holder reaches both consumers.
    val selected = remember { mutableStateOf<String?>(null) }
    // Null when the state is not LoadedState or the index is out of range, e.g. index 3 with three
    // licenses; the screen then renders with a null license.
    val loadedState = (licenseState.value as? LoadedState)?.licenses?.getOrNull(index)
    // Keyed on the looked-up license, so the block is cancelled and restarted whenever it changes,
    // including to or from null.
    LaunchedEffect(loadedState) {
        MultiStepTask(license = loadedState, viewModel, selected)
    }
    Scaffold(
        topBar = {
            WidgetContentLambda(
                onNavigationIconClick = onNavigationIconClick,
                license = loadedState
            )
        },
        content = {
            LicenseScreen(
                license = loadedState,
                licenseState = licenseState,
                selected = selected
            )
        }
    )
}
