package app.credential

import credentials.Credential

/**
 * Wraps a credential to mark it as the tertiary one.
 */
internal class TertiaryCredential(
    private val credential: Credential,
)
