package app.api.serializers

import app.network.error.ApiErrorResponse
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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.ellazo.ApiResult

/**
 * Serializer for [ApiResult] containers of a batch response entry.
 * Deserializes an ApiBatchResponse entry as an [ApiResult.Success] type, otherwise, when the body
 * contains errors, as an [ApiResult.Error] type with nested [ApiErrorResponse].
 * Serializing is a no-op.
 *
 * @param bodySerializer: serializer of the entry body
 */
data class ApiBatchResponseSerializer(private val bodySerializer: KSerializer<*>) : KSerializer<ApiResult> {
    /** A batch response entry has the structure:
     * [status] [Int]
     * [headers] [Map] of [String], [String]
     * [body] [JsonObject] of nested request entity, either a success body or an [ApiErrorResponse]
     */
    private enum class BatchSection(val key: String) {
        STATUS("status"),
        HEADERS("headers"),
        BODY("body")
    }

    /**
     * The body element reuses the entry body's descriptor, so this descriptor changes with each
     * bodySerializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "ApiBatchResponse",
       *emptyArray<SerialDescriptor>()
    ) {
        element( // Status
            BatchSection.STATUS.key,
            Int.serializer().nullable.descriptor
        )

        element( // Headers
            BatchSection.HEADERS.key,
            MapSerializer(String.serializer(), String.serializer()).nullable.descriptor
        )

        element( // Body
            BatchSection.BODY.key,
            bodySerializer.descriptor
        )
    }

    /**
     * Separate instance with explicitNulls on, used for every nested decode below.
     */
    private val json = Json {
        explicitNulls = true
    }

    /**
     * Encoding writes nothing; this serializer is for reading batch responses only.
     */
    override fun serialize(encoder: Encoder, value: ApiResult) { }

    /**
     * Status, headers and body are each optional; absent keys leave them null and still yield a
     * result.
     */
    override fun deserialize(decoder: Decoder): ApiResult {
        var status: Int? = null
        var headers: Map<String, String>? = null
        var error: ApiErrorResponse? = null
        var body: Any? = null

        // Anything but a JSON decoder yields an empty success
        if (decoder is JsonDecoder) {
            // Body: an object with "errors" is an ApiErrorResponse, otherwise the entry body
            val bodyElement = decoder.decodeJsonElement().jsonObject[BatchSection.BODY.key]
                ?.takeIf { it !is JsonNull }?.jsonObject
            // A body that is missing or JSON null leaves both error and body null, giving a
            // Success with a null body.
            if (bodyElement != null) {
                // The presence of an "errors" key alone, even with a null value, selects the error
                // shape; the remaining fields must then fit ApiErrorResponse.
                if (bodyElement["errors"] != null) {
                    error = json.decodeFromJsonElement(
                        ApiErrorResponse.serializer(),
                        bodyElement
                    )
                } else {
                    // Throws if the body doesn't match bodySerializer, failing the whole entry.
                    body = json.decodeFromJsonElement(
                        bodySerializer,
                        bodyElement
                    )
                }
            }

            // Status
            status = decoder.decodeJsonElement().jsonObject[BatchSection.STATUS.key]?.jsonPrimitive?.let {
                // A non-numeric status string throws here; a JSON null decodes to null.
                json.decodeFromJsonElement(
                    Int.serializer().nullable,
                    it,
                )
            }

            // Headers
            headers = decoder.decodeJsonElement().jsonObject[BatchSection.HEADERS.key]
                ?.takeIf { it !is JsonNull }?.jsonObject?.let {
                // Header values must all be strings; any other value type throws.
                json.decodeFromJsonElement(
                    deserializer = MapSerializer(String.serializer(), String.serializer()).nullable,
                    element = it
                )
            }

        }
        // An error takes priority: when one was decoded, body is always null and a Success is
        // never returned.
        return error?.let {
            ApiResult.Error(status, headers, it)
        } ?: ApiResult.Success(status, headers, body)
    }
}
