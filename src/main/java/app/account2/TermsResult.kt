package app.account2

import app.auth.TermsAndConditions

/** The organisation's terms and conditions, or the error's message. */
sealed class TermsResult {
    data class Success(val termsAndConditions: TermsAndConditions) : TermsResult()
    data class Error(val e: String) : TermsResult()
}
