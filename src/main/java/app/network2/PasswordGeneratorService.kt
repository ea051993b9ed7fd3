package app.network2

/**
 * The password generator's service, made by the API service factory for the personal account form's
 * view model, which takes it without calling it; the generator's endpoint is not known.
 */
interface PasswordGeneratorService
