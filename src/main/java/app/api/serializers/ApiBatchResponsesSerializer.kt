/*
 * Decodes a JSON batch envelope into LegacyApiBatchResponses by reading its "responses" object and
 * decoding each entry with a serializer picked from that entry's key. Each entry first decodes to
 * an ApiResult, and both its Success and Error forms are flattened into a LegacyApiBatchResponse
 * carrying the same status, headers and body. Serialization goes through encodeValue, which writes
 * nothing.
 */
package app.api.serializers

import belririx.LegacyApiBatchResponse
import belririx.findRule
import belririx.LegacyApiBatchResponses
import java.util.HashMap
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import net.ellazo.ApiResult
import net.ellazo.SerializedValue

object ApiBatchResponsesSerializer : KSerializer<LegacyApiBatchResponses> {
    /**
     * The single element describes a nullable map from string key to LegacyApiBatchResponse, the
     * same shape deserialize reads from "responses".
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ApiBatchResponses") {
        element("responses", MapSerializer(String.serializer(), LegacyApiBatchResponse.serializer()).nullable.descriptor)
    }

    override fun serialize(encoder: Encoder, value: LegacyApiBatchResponses) = ApiBatchResponsesSerializer.encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): LegacyApiBatchResponses {
        // Filled as entries decode and returned as is, so it comes back empty when the decoder is
        // not a JsonDecoder, "responses" is absent, or no key matches a rule.
        val responses = HashMap<String, LegacyApiBatchResponse>()
        if (decoder is JsonDecoder) {
            // The whole input is read as a tree; jsonObject throws if the top level is not a JSON
            // object.
            val json = decoder.decodeJsonElement().jsonObject
            // An absent "responses" leaves values null and yields an empty result, while a present
            // value that is not an object makes jsonObject throw.
            val values = json.get("responses")?.let { it: JsonElement ->
                it.jsonObject
            }
            // Each key is looked up with findRule; a key with no rule is skipped and left out of
            // the result, and the rule's serializer is wrapped in ApiBatchResponseSerializer so
            // each body decodes as the type that key calls for.
            values?.forEach { (key, value) ->
                SerializedValue.findRule(key)?.let { identifier ->
                    val itemSerializer = ApiBatchResponseSerializer(identifier.serializer)
                    value?.let {
                        // Decoding uses the default Json instance, not the configuration of the
                        // decoder passed in, and both ApiResult branches copy the same three
                        // fields.
                        val responseItem = when (val response = Json.decodeFromJsonElement(itemSerializer, it)) {
                            is ApiResult.Success -> {
                                LegacyApiBatchResponse(
                                    status = response.status,
                                    headers = response.headers,
                                    body = response.body
                                )
                            }
                            is ApiResult.Error -> {
                                LegacyApiBatchResponse(
                                    status = response.status,
                                    headers = response.headers,
                                    body = response.body
                                )
                            }
                        }

                        // Keys in a JSON object are unique, so each key is stored at most once.
                        responses.put(key, responseItem)
                    }
                }
            }
        }
        return LegacyApiBatchResponses(responses = responses)
    }

    fun encodeValue(encoder: Encoder, value: LegacyApiBatchResponses) {
        // Encoding is not supported; nothing is written.
    }
}
