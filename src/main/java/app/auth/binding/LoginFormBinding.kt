/*
 * Keeps the login form views in step with a LoginViewModel through a bit set of pending changes.
 * setModel, invalidateAll and the LiveData callback j set bits; the first two also request a
 * rebind. executeBindings takes and clears the bits under the lock. It then updates only what they
 * cover: the title from the model's domainState, the two text fields from password and
 * primaryCredential, and the text listeners.
 */
package app.auth.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import app.data.BindingAdapters
import app.login.localizedDomainName
import app.login3.LoginViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.calvodex.pam360.core.model.response.ServerDetailsResponse
import com.calvodex.pmp.R
import androidx.databinding.DataBindingComponent

class LoginFormBinding(
    bindingComponent: DataBindingComponent?, root: View,
    titleText: MaterialTextView,
    loginButton: MaterialButton,
    loginProgressBar: ProgressBar,
    passwordField: TextInputEditText,
    passwordLayout: TextInputLayout,
    userNameField: TextInputEditText,
    userNameLayout: TextInputLayout
) : LoginBindingBase(
    bindingComponent, root, titleText,
    loginButton, loginProgressBar, passwordField,
    passwordLayout, userNameField, userNameLayout
) {

    @JvmField var userNameListener: DomainLabelUpdater? = null

    @JvmField var passwordListener: DomainLabelUpdater? = null

    /**
     * Bit 0x1 means the LiveData registered as field 0 changed, 0x2 means the model was replaced,
     * and 0x4 means everything is invalid. Reads and writes hold this object's lock.
     */
    @JvmField var dirtyFlags: Long = 0


    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }


    public override fun invalidateAll() {
        synchronized(this) {
            // Assigns instead of ORing; 0x4 alone suffices because every mask in executeBindings
            // includes 0x4.
            dirtyFlags = 4L
        }
        requestRebind()
    }


    override fun j(localFieldId: Int, objectm: Any?): Boolean {
        // This throws ClassCastException if a non-null object that is not an MutableLiveData arrives.
        objectm as MutableLiveData<*>?
        return when (localFieldId) {
            // Only field 0, the domainState registration, marks a change; any other id returns
            // false and leaves the flags alone.
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 0x1L
                }
                true
            }
            else -> false
        }
    }

    override fun setModel(model: LoginViewModel?) {
        this.model = model
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2L
        }
        notifyPropertyChanged(11)
        requestRebind()
    }

    /**
     * Snapshots and clears the flags in one synchronized block, so a change arriving during the
     * view updates sets new bits for the next pass.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var passwordString: String? = null
        var domainName: String? = null
        var confirmString: String? = null
        val domainState: MutableLiveData<ServerDetailsResponse.Domain?>? = model?.domainState
        // For example, a LiveData change alone (0x1) redraws only the title, while setModel (0x2)
        // redraws the title and both fields.
        val changed: Boolean = dirtyFlags and 0x7L != 0L
        if (changed) {
            // Moves observation to the current model's domainState, so a replaced model is
            // followed from now on.
            updateLiveDataRegistration(0, domainState)

            val domain: ServerDetailsResponse.Domain? = domainState?.value
            // A null model, LiveData or value leaves domainName null, which blanks the title.
            if (domain != null) {
                domainName = domain.localizedDomainName(titleText.context)
            }
        }
        if (dirtyFlags and 0x6L != 0L) {
            if(model != null) {
                passwordString = model?.password
                confirmString = model?.primaryCredential
            }
        }
        if (changed) {
            titleText.text = domainName
        }
        if (dirtyFlags and 0x6L != 0L) {
            BindingAdapters.setTextValue(passwordField, passwordString)
            BindingAdapters.setTextValue(userNameField, confirmString)
        }
        // Listeners are attached only on full invalidation, not on each model or data change.
        if (dirtyFlags and 0x4L != 0L) {
            BindingAdapters.setTextListener(passwordField, userNameListener)
            BindingAdapters.setTextListener(userNameField, passwordListener)
        }
    }

    companion object {

        /**
         * Filled once when the class loads; this class never reads the stored ints.
         */
        @JvmField val sViewIds = SparseIntArray()

        init {
            sViewIds.put(R.id.userNameLayout, 4)
            sViewIds.put(R.id.passwordLayout, 5)
            sViewIds.put(R.id.loginButton, 6)
            sViewIds.put(R.id.loginProgressBar, 7)
        }
    }

}
