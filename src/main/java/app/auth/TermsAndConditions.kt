package app.auth

import app.util3.LocalizedString

/**
 * Organization Terms and Conditions
 */
data class TermsAndConditions(val organizationId: String, val description: LocalizedString, val redirectUrl: LocalizedString?)
