package homepage.section

import com.calvinor.android.http.model.ApiFeatureType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads a feature's type by its name; a type this version does not know is UNKNOWN, which the
 * mapping skips, instead of failing the whole configuration.
 */
object ApiFeatureTypeSerializer : KSerializer<ApiFeatureType> {

    override val descriptor = PrimitiveSerialDescriptor("ApiFeatureType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ApiFeatureType) {
        encoder.encodeString(value.name)
    }

    override fun deserialize(decoder: Decoder): ApiFeatureType {
        val name = decoder.decodeString()
        return ApiFeatureType.entries.firstOrNull { it.name == name } ?: ApiFeatureType.UNKNOWN
    }
}
