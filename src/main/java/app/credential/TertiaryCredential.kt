/*
 * Stores one auth-foundation Credential privately, with no further members.
 */
package app.credential

import com.okta.authfoundation.credential.Credential

internal class TertiaryCredential(
    private val credential: Credential,
)
