/*
 * Bundles a credential, its optional details and a string-to-string tag map, all kept private.
 */
package app.credential

import credentials.Credential
import credentials.CredentialDetails

internal class TaggedCredential(
    private val credential: Credential,
    private val details: CredentialDetails?,
    private val tags: Map<String, String>,
)
