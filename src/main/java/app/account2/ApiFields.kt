package app.account2

/** Hears the outcome of the start-up check of the session: signed in or not, terms accepted or not, or the error's message. */
interface ApiFields {
    fun onResult(isSignedIn: Boolean, hasAcceptedTermsAndConditions: Boolean)

    fun onError(error: String)
}
