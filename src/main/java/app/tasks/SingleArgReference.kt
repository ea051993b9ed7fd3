package app.tasks

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound one-argument function reference; [kind] is the PersonalActionDispatcher case it runs
 * (kind 0: the personal search tab's openAccountsDetails, which opens the account's detail sheet).
 */
class SingleArgReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        PersonalActionDispatcher(receiver, kind).invoke(p1)
        return Unit
    }
}
