package app.tasks

// ================== top-level classes ==================

class ViewModelGetter<T>(val fm: PersonalFragment, val caseId: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (caseId) {
        // Cases 0–2 feed viewModel and cases 3–5 feed searchViewModel. All of them read from the
        // same d0() owner.
        0 -> fm.d0().viewModelStore
        1 -> fm.d0().defaultViewModelCreationExtras
        2 -> fm.d0().defaultViewModelProviderFactory
        3 -> fm.d0().viewModelStore
        4 -> fm.d0().defaultViewModelCreationExtras
        else -> fm.d0().defaultViewModelProviderFactory
    } as T
}
