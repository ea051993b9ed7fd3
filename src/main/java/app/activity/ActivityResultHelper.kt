package app.activity

import androidx.fragment.app.Fragment
import app.appupdate.ContractSelector
import app.holder.CallbackDispatcher

class ActivityResultHelper(val fragment: Fragment) {
  init {
    // This runs in the constructor, so create the helper before the fragment starts.
    fragment.registerForActivityResult(ContractSelector(4), CallbackDispatcher(this, 5))
  }
}
