package app.activity

import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import app.holder.CallbackDispatcher

class ActivityResultHelper(val fragment: Fragment) {
  init {
    // This runs in the constructor, so create the helper before the fragment starts.
    fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 5))
  }
}
