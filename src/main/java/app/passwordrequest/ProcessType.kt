package app.passwordrequest

/** The admin actions on an access request (approve, reject, check in). */
enum class ProcessType { APPROVE, REJECT, CHECK_IN }
