/*
 * Keeps an auth-foundation Credential private; the class adds no behaviour of its own.
 */
package app.credential

import com.okta.authfoundation.credential.Credential

internal class SecondaryCredential(
    private val credential: Credential,
)
