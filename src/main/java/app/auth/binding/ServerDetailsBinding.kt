/*
 * Binds the server-details login views to a LoginViewModel, tracking pending work as bits in
 * dirtyFlags. setModel and invalidateAll set bits and request a rebind; j sets a bit when the
 * observed domainState LiveData fires. executeBindings clears the bits under the lock, then sets
 * the title, the password and user-name fields, and the text listeners, each only when its bits
 * are present.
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

class ServerDetailsBinding(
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

    @JvmField var userNameListener: ServerLabelUpdater? = null

    @JvmField var passwordListener: ServerLabelUpdater? = null

    /**
     * 0x1 is the field-0 LiveData, 0x2 is a new model, and 0x4 is a full invalidation. Access
     * holds the object's monitor so the binding thread and the callers see one value.
     */
    @JvmField var dirtyFlags: Long = 0


    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }


    public override fun invalidateAll() {
        synchronized(this) {
            // Overwrites any earlier bits, which is harmless since 0x4 passes every check that 0x1
            // or 0x2 would.
            dirtyFlags = 0x4L
        }
        requestRebind()
    }


    override fun j(
        localFieldId: Int,
        objectm: Any?
    ): Boolean {
        // Any non-null value that is not an MutableLiveData throws ClassCastException here.
        objectm as MutableLiveData<*>?
        return when (localFieldId) {
            // Only local field 0 (domainState) is tracked; other ids report false without touching
            // dirtyFlags.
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
     * The flags are read and zeroed atomically, so a change that lands while the views are being
     * set is kept for the following pass.
     */
    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }
        var passwordString: String? = null
        var domainName: String? = null
        val domainState: MutableLiveData<ServerDetailsResponse.Domain?>? = model?.domainState
        var confirmString: String? = null
        // With 0x1 only, the title refreshes but the text fields keep what the user typed; with
        // 0x2, the title and both fields take the model's values.
        val changed: Boolean = dirtyFlags and 0x7L != 0L
        if (changed) {
            // Registers field 0 against the present model's domainState, so observation follows a
            // model swap.
            updateLiveDataRegistration(0, domainState)

            val domain: ServerDetailsResponse.Domain? = domainState?.value
            // With no model, LiveData or value, domainName stays null and the title is cleared.
            if (domain != null) {
                domainName = domain.localizedDomainName(titleText.context)
            }
        }
        if (dirtyFlags and 0x6L != 0L) {
            if (model != null) {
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
        // The text listeners are set only when everything is invalidated.
        if (dirtyFlags and 0x4L != 0L) {
            BindingAdapters.setTextListener(passwordField, userNameListener)
            BindingAdapters.setTextListener(userNameField, passwordListener)
        }
    }



    companion object {

        /**
         * Populated once at class load; nothing in this class reads the stored values.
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
