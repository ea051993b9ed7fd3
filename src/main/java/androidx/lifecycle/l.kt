package androidx.lifecycle

import app.csr.CsrFragment
import app.csr.CsrViewModel
import app.sshkeys.SshKeysFragment
import app.sshkeys.SshKeysViewModel
import certificates.ui.CertsFragment
import certificates.ui.CertsViewModel
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView

/**
 * Runnables merged into one class; [kind] picks the body. 15, 23 and 28 are the commit callbacks of
 * the certificate, CSR and SSH key lists (the list is shown once the diff is applied); 29 puts the
 * saved chips back into a restored ChipsView.
 */
class l(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {

    override fun run() {
        when (kind) {
            15 -> (first as CertsFragment).showEmptyState(
                if ((second as CertsViewModel).searchMode) R.drawable.no_search_image else R.drawable.no_data_image, null, false)
            23 -> (first as CsrFragment).showEmptyState(
                if ((second as CsrViewModel).isSearching) R.drawable.no_search_image else R.drawable.no_data_image, null, false)
            28 -> (first as SshKeysFragment).showEmptyState(
                if ((second as SshKeysViewModel).searchActive) R.drawable.no_search_image else R.drawable.no_data_image, null, false)
            else -> @Suppress("UNCHECKED_CAST") (first as ChipsView).setChipsSilently(second as List<String>)
        }
    }
}
