package auth.claims

import kotlinx.serialization.DeserializationStrategy

/** Reads the claims of a token: one claim by name (null when absent), or all of them at once. */
interface ClaimsReader {
    fun <T> claim(claim: String, deserializationStrategy: DeserializationStrategy<T>): T?

    fun <T> allClaims(deserializationStrategy: DeserializationStrategy<T>): T
}
