/*
 * Turns off the error state on one of a PassphraseFragment's input layouts, chosen by index: 0 for
 * user, 1 for password, any other value for server.
 */
package app.login2

class ClearErrorAction(val host: PassphraseFragment, val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> host.binding.userInputLayout.isErrorEnabled = false
            1 -> host.binding.passwordInputLayout.isErrorEnabled = false
            else -> host.binding.serverInputLayout.isErrorEnabled = false
        }
    }
}
