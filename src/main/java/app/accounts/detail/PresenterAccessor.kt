package app.accounts.detail

class PresenterAccessor(fragment: PersonalAccountDetailsSheet, presenter: Int) : () -> Any? {

    private val fragment = fragment

    private val presenter = presenter

    override fun invoke(): Any? {
        // Any presenter value other than 0 or 1 takes the last branch.
        return when (presenter) {
            0 -> fragment.d0().h()
            1 -> fragment.d0().f()
            else -> fragment.d0().e()
        }
    }
}
