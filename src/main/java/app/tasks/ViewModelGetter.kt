package app.tasks

// ================== top-level classes ==================

class ViewModelGetter<T>(val fm: PersonalFragment, val caseId: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (caseId) {
        // Cases 0–2 feed viewModel and cases 3–5 feed searchViewModel. All of them read from the
        // same activity owner.
        0 -> fm.requireActivity().viewModelStore
        1 -> fm.requireActivity().defaultViewModelCreationExtras
        2 -> fm.requireActivity().defaultViewModelProviderFactory
        3 -> fm.requireActivity().viewModelStore
        4 -> fm.requireActivity().defaultViewModelCreationExtras
        else -> fm.requireActivity().defaultViewModelProviderFactory
    } as T
}
