package app.activity

import androidx.fragment.app.Fragment
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.ui3.SettingsFragment

class ActivityResultHelper(val fragment: Fragment) {
  val launcher: ActivityResultLauncher<Intent>

  init {
    // This runs in the constructor, so create the helper before the fragment starts.
    // On RESULT_OK (-1) the settings screen goes on to the QR scanner's passphrase step (the
    // tree's merged callback class does the same as its kind 5).
    launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
      if (result.resultCode == -1) (fragment as? SettingsFragment)?.openPassphraseSettings("qr_scanner")
    }
  }
}
