/*
 * Decodes entries of a JSON object of claims with a kotlinx.serialization strategy that the caller
 * supplies, either one named claim or the whole object at once.
 */
package auth.claims

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal class ClaimsDeserializer(
    private val claims: JsonObject,
    private val json: Json
) : ClaimsReader {

    companion object {}

    override fun <T> claim(claim: String, deserializationStrategy: DeserializationStrategy<T>): T? {
        // Only an absent key returns null. A key holding JSON null is still present, so its value
        // is handed to the decoder.
        val claimValue: JsonElement = claims[claim] ?: return null
        return json.decodeFromJsonElement(deserializationStrategy, claimValue)
    }

    override fun <T> allClaims(deserializationStrategy: DeserializationStrategy<T>): T {
        return json.decodeFromJsonElement(deserializationStrategy, claims)
    }
}
