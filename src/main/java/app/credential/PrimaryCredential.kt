/*
 * Holds an auth-foundation Credential in a private field and declares no other members.
 */
package app.credential

import com.okta.authfoundation.credential.Credential

internal class PrimaryCredential(
    private val credential: Credential,
)
