/*
 * Draws the SSH key form as a column bound to the activity's SSHCreateViewModel. The name,
 * passphrase and comment fields write straight into the view model's states. The key type and key
 * length rows each open a spinner bottom sheet tagged with its own request code and the current
 * selection index. keyType and keyLength are read through asState, so a change to either
 * recomposes the screen and recomputes the list of lengths.
 */
package com.calvodex.kmp.feature.sshkeys.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.AppUtils
import com.calvodex.kmp.feature.common.SSHKeyType
import com.calvodex.pmp.R
import viewmodel.SSHCreateViewModel

/** The SSH key form: name, passphrase, comment, and the key type and length, each picked in a spinner sheet. */
@Composable
fun SSHCreateScreen(activity: SSHCreateActivity) {
    // The view model is scoped to the activity, so every recomposition gets the same instance and
    // the form keeps its values.
    val viewModel = ViewModelProvider(activity)[SSHCreateViewModel::class.java]
    // RSA is used until keyType holds a value, so the type row and the length list always have a
    // type.
    val keyType = viewModel.keyType.asState(activity).value ?: SSHKeyType.RSA
    viewModel.keyLength.asState(activity).value
    val lengths = viewModel.keyLengthsFor(keyType).map { it.toString() }
    val colors = OutlinedTextFieldDefaults.colors()
    Column(Modifier.padding(16.dp)) {
        activity.LabeledTextField(activity.getString(R.string.ssh_create_key_name), viewModel.keyName.value, { viewModel.keyName.value = it }, colors)
        OutlinedTextField(viewModel.passphrase.value, { viewModel.passphrase.value = it }, Modifier.padding(top = 8.dp),
            label = { Text(activity.getString(R.string.enter_passphrase)) }, singleLine = true,
            visualTransformation = PasswordVisualTransformation(), colors = colors)
        activity.LabeledTextField(activity.getString(R.string.ssh_create_comment), viewModel.comment.value, { viewModel.comment.value = it }, colors)
        Choice(activity.getString(R.string.ssh_keys_fragment_detail_key_type_label), keyType.displayName) {
            AppUtils.showSpinnerBottomSheet(activity.supportFragmentManager, activity.getString(R.string.ssh_keys_fragment_detail_key_type_label),
                SSHKeyType.entries.map { it.displayName }, viewModel.selectedKeyTypeIndex, "key_type_request_code", null)
        }
        // The length row is left out when the type offers no lengths. A selectedKeyLengthIndex
        // past the end, for example 5 when there are two lengths, shows lengths[0].
        if (lengths.isNotEmpty()) Choice(activity.getString(R.string.ssh_keys_fragment_detail_key_length_label), lengths.getOrElse(viewModel.selectedKeyLengthIndex) { lengths[0] }) {
            AppUtils.showSpinnerBottomSheet(activity.supportFragmentManager, activity.getString(R.string.ssh_keys_fragment_detail_key_length_label),
                lengths, viewModel.selectedKeyLengthIndex, "key_length_request_code", null)
        }
    }
}

@Composable
private fun Choice(label: String, value: String, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 12.dp).clickable(onClick = onClick)) {
        Text(label)
        Text(value, Modifier.padding(top = 4.dp))
    }
}

/** The live data's value as compose state, observed while the screen is shown. */
@Composable
private fun <T> LiveData<T>.asState(activity: SSHCreateActivity): State<T?> {
    // The state is remembered across recompositions and seeded with the live data's current value,
    // so the first frame does not wait for the observer.
    val state = remember { mutableStateOf(value) }
    // The effect is keyed on the live data, so a new instance replaces the observer, and onDispose
    // detaches it when the screen leaves composition.
    DisposableEffect(this) {
        val observer = Observer<T> { state.value = it }
        observe(activity, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
