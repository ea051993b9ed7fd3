package com.calvodex.pam360.feature.personal

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** What the personal screens ask of their host activity. */
interface PersonalPresenter {
    fun showAddAccountsFragment(
        categoryId: String,
        categoryName: String,
        categoryType: String,
        triggerButton: ExtendedFloatingActionButton?,
        isEdit: Boolean,
        accountDetailsRaw: String?
    )

    fun showCategoriesFragment()

    /** A verified personal passphrase opens the categories. */
    fun onPassphraseVerified() = showCategoriesFragment()
}
