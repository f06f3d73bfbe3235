package app.auth2

import app.auth.IdentityProvider
import app.util3.ErrorMessage

/**
 * ProviderPick carries its own isLoading and error, so the picker screen stays visible while a provider
 * request runs or fails.
 */
sealed class SignInState {

    data class Failed(val message: ErrorMessage) : SignInState()

    object Idle : SignInState()

    object Loading : SignInState()

    object Done : SignInState()

    data class ProviderPick(
        val items: List<IdentityProvider>,
        val isLoading: Boolean,
        val error: ErrorMessage?,
        val errorCanBeCopied: Boolean = false,
        val firstSignInLink: String? = null,
    ) : SignInState()
}
