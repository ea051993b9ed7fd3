package app.certificate.detail

import app.tasks.PersonalActionDispatcher
import certificates.ui.CertsFragment
import com.calvodex.pam360.core.model.CertMeta

/** Opens this certificate's detail sheet over [fragment] (one sheet at a time); [fromList] is true outside search mode. */
fun CertMeta.openCertDetails(fragment: CertsFragment, fromList: Boolean) = PersonalActionDispatcher(fragment, 3).invoke(this)
