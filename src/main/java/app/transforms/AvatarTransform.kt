package app.transforms

/** The avatar colour checker: no colour is rejected, so the first random colour is taken. */
class AvatarTransform(private val caseId: Int) : (Int) -> Boolean {
    override fun invoke(color: Int): Boolean = false
}
