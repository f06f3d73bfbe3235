/*
 * Encodes ApiTranslations as a plain map of strings to nullable strings by delegating to the
 * built-in map serializer. Decoding copies the decoded map into the wrapper, and encoding unwraps
 * it again, so no data key ever appears.
 */
package app.network.error

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ApiTranslationsSerializer : KSerializer<ApiTranslations?> {

    private val mapSerializer = MapSerializer(String.serializer(), String.serializer().nullable)
    /**
     * Reusing the map's descriptor means the format sees a map, which matches what deserialize
     * reads.
     */
    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun deserialize(decoder: Decoder): ApiTranslations {
        val map = mapSerializer.deserialize(decoder)
        // The copy satisfies the LinkedHashMap field type and keeps the decoded map's iteration
        // order.
        return ApiTranslations(data = LinkedHashMap(map))
    }

    // A null value writes nothing.
    override fun serialize(encoder: Encoder, value: ApiTranslations?) {
        value?.data?.let { mapSerializer.serialize(encoder, it.toMap()) }
    }

}
