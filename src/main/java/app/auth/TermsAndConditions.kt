package app.auth

import app.feed2.LocalizedString

/**
 * Organization Terms and Conditions
 */
data class TermsAndConditions(val organizationId: String, val description: LocalizedString, val redirectUrl: LocalizedString?)
