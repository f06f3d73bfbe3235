package app.account2

/** The owner's sign-in with an organisation token: whether the owner has accepted the terms, or the error's message. */
sealed class LoginResult {
    data class Success(val data: Data) : LoginResult()

    data class Error(val e: String) : LoginResult()

    data class Data(val hasAcceptedTerms: Boolean)
}
