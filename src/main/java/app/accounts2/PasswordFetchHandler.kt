package app.accounts2

/** The host (parent fragment or activity) that the account and resource detail sheets look up. */
typealias PasswordFetchHandler = navigation.FilePreviewNavigator
