/*
 * Makes PKCE code verifiers and their SHA-256 challenges as unpadded base64url strings; a caller
 * passes the verifier it generated into computeCodeChallenge.
 */
package pkce

import okio.ByteString.Companion.toByteString
import java.security.MessageDigest
import java.security.SecureRandom

object PkceCodeGenerator {

    /**
     * Encodes as base64 URL without "=" padding.
     */
    private fun encode(bs: ByteArray): String =
        bs.toByteString().base64Url().trimEnd('=')

    /**
     * Hashes the verifier's ASCII bytes, so the 32-byte digest encodes to 43 characters.
     */
    fun computeCodeChallenge(codeVerifier: String): String {
        val bytes = codeVerifier.toByteArray(Charsets.US_ASCII)
        val messageDigest = MessageDigest.getInstance("SHA-256")
        messageDigest.update(bytes, 0, bytes.size)
        val digest = messageDigest.digest()
        return encode(digest)
    }

    fun generateCodeVerifier(): String {
        val secureRandom = SecureRandom()
        // 32 random bytes also encode to 43 characters once padding is trimmed.
        val bytes = ByteArray(32)
        secureRandom.nextBytes(bytes)
        return encode(bytes)
    }
}
