/*
 * Maps a non-null registration status to and from a JSON string using the enum constant's name,
 * not a separate key. A string that names no constant decodes to UNKNOWN, and encoding writes the
 * name unchanged.
 */
package app.api.serializers

import com.calvinor.android.http.model.ApiRegistrationStatus as RegistrationStatus
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiRegistrationStatusSerializer : KSerializer<RegistrationStatus> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = "ApiRegistrationStatus",
        kind = PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: RegistrationStatus) = encodeValue(encoder, value)

    /**
     * A string is read with no null-mark check, since the target type cannot be null.
     */
    override fun deserialize(decoder: Decoder) = decoder.decodeString().let { value ->
        RegistrationStatus.entries.firstOrNull { it.name == value } ?: RegistrationStatus.UNKNOWN
    }

    fun encodeValue(encoder: Encoder, value: RegistrationStatus) {
        encoder.apply {
            // The name is written as declared, so any string produced here decodes back to the
            // same constant.
            encodeString(value.name)
        }
    }
}
