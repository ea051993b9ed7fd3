/*
 * Handles chip callbacks from an email chips view and can build an email codec for a supported
 * encoding. The three constructor fields are untyped and each method casts them to the type it
 * needs, so a field holding another type fails with ClassCastException at the cast.
 */
package ui.email

import android.widget.Toast
import androidx.lifecycle.w0_2
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView
import app.kmp.create.CreateKmpFragment
import ui.binding2.CertificateFormBinding
import app.chips.TotpCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.android.datatransport.Encoding
import com.google.android.datatransport.Transformer

class ChipsEmailListener(
    val encodings: Any?,
    val emailListener: Any?,
    val settings: Any?

) : TotpCallback {

    fun createCodec(encoding: Encoding, options: Transformer<*, ByteArray>): EmailCodec {
        // Throws IllegalArgumentException naming the requested and supported encodings when
        // encoding is not in the set.
        if (!(encodings as Set<*>).contains(encoding)) {
            throw IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, encodings));
        }
        return EmailCodec(emailListener as TransportContext, encoding, options, settings as TransportRuntime)
    }

    override fun onSuccess(addedChipString: String)  {
        val chipsView : ChipsView = emailListener as ChipsView
        val fragment : CreateKmpFragment = encodings as CreateKmpFragment

        // Only an address that fails validation triggers the error toast and the post to the
        // form's chips view; a valid chip needs no further action.
        if (!fragment.validateEmailAddresses(addedChipString, false)) {
            Toast.makeText(chipsView.context, fragment.getString(R.string.create_kmp_fragment_invalid_email_error_message), Toast.LENGTH_SHORT).show()
            val binding = settings as CertificateFormBinding
            binding.chipsView.post(w0_2(chipsView, 27))
        }
    }

    override fun onError(removedChipString: String)  {
        //No Implementation needed
    }
}
