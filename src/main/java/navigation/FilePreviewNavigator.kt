package navigation

/**
 * The host of the account and resource detail sheets (AccountsActivity): the sheets look it up as
 * their parent fragment or activity, and file previews start from it.
 */
interface FilePreviewNavigator
