package app.login

import app.error.ErrorItem

/**
 * Result of UserRepository.refreshUser: the user was saved (with or without a failed profile or
 * extensions part), or the user itself could not be loaded.
 */
sealed class UsernameResult {

    data object Success : UsernameResult()

    data class SuccessWithError(val error: ErrorItem) : UsernameResult()

    data class Error(val error: ErrorItem) : UsernameResult()
}
