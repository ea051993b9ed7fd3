package certificates

import androidx.fragment.app.Fragment

/** The certificate list screen as SuspendTask kind 13 hands it to its main-thread work. */
open class CertificatesFragment : Fragment()
