// Stand-in for play-services-oss-licenses v2's top-level licence content composable, which the tree's partial
// copy of the library (com/google/android/gms/oss/licenses/v2, app/license) calls but does not hold: the screen's
// title over the list of libraries read from the raw resources third_party_license_metadata ("offset:length name"
// lines) and third_party_licenses; a tapped library shows its licence text.
package support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

@Composable
fun LicenseContent(navigator: Any?, title: String?, backstackFull: Boolean) {
    val resources = LocalContext.current.resources
    val packageName = LocalContext.current.packageName
    fun raw(name: String) = resources.getIdentifier(name, "raw", packageName).let { id ->
        if (id == 0) ByteArray(0) else resources.openRawResource(id).use { it.readBytes() }
    }
    val entries = remember {
        val text = raw("third_party_licenses")
        String(raw("third_party_license_metadata")).lines().filter { it.isNotBlank() }.map { line ->
            val (offset, length) = line.substringBefore(' ').split(':').map { it.toInt() }
            line.substringAfter(' ') to String(text, offset, length)
        }
    }
    val shown = remember { mutableStateOf<Pair<String, String>?>(null) }
    Column(Modifier.verticalScroll(rememberScrollState())) {
        val entry = shown.value
        if (entry == null) {
            title?.let { Text(it) }
            entries.forEach { item -> Text(item.first, Modifier.clickable { shown.value = item }) }
        } else {
            Text(entry.first)
            Text(entry.second)
        }
    }
}
