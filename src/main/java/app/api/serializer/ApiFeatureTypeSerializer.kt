/*
 * Reads FeatureType from a JSON string that may be null by matching it against each entry's key.
 * Both a JSON null and an unrecognised key give UNKNOWN, so neither makes deserialize throw. This
 * serializer is only used to read values.
 */
package app.api.serializer

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import homepage.section.FeatureType

class ApiFeatureTypeSerializer : KSerializer<FeatureType> {

    override val descriptor = PrimitiveSerialDescriptor(
        "ApiFeatureTypeSerializer",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: FeatureType) {
        TODO("Not yet implemented - Mobile configuration are just received, not send")
    }

    @OptIn(ExperimentalSerializationApi::class)
    override fun deserialize(decoder: Decoder): FeatureType {
        // The null mark is checked first so that a JSON null maps to UNKNOWN before decodeString
        // is reached. decodeNotNullMark returns false for null.
        return if (decoder.decodeNotNullMark()) {
            val featureTypeKey = decoder.decodeString()
            FeatureType.entries.firstOrNull { it.key == featureTypeKey } ?: FeatureType.UNKNOWN
        } else {
            FeatureType.UNKNOWN
        }
    }
}
