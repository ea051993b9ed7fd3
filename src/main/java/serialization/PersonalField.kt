package serialization

import android.util.Patterns
import com.calvodex.pam360.core.model.PersonalFieldType

/**
 * One row of a personal account as shown: the category field's label, description and type, the
 * account's value for it, and the field's name in the account's raw JSON.
 */
data class PersonalField(
    val label: String,
    val description: String,
    val type: PersonalFieldType,
    val value: String,
    val name: String = ""
) {
    /** A value that is a web address is shown as a link. */
    val isLink: Boolean get() = Patterns.WEB_URL.matcher(value).matches()
}
