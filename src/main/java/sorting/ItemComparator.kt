package sorting

import com.calvodex.pam360.core.model.SSHKeyDetail
import java.util.Locale
import sshkey.SshKeyViewModel

/** Orders list items for [owner]; kind 2 (app.security.SuspendTask kind 1): SSH keys by name, lowercased in the user's language. */
class ItemComparator(private val owner: Any?, private val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        val locale = Locale.forLanguageTag((owner as SshKeyViewModel).loginPreferences.userLanguage)
        return compareValues((first as SSHKeyDetail).keyName.lowercase(locale), (second as SSHKeyDetail).keyName.lowercase(locale))
    }
}
