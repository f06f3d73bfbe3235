/*
 * Maps ContentKind to and from its key string for kotlinx.serialization, never returning null when
 * decoding.
 */
package unnamed

import app.report.ContentKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer and deserializer for API ResourceType.
 */
internal object ApiReportResourceTypeSerializer : KSerializer<ContentKind?> {
    override val descriptor =
        PrimitiveSerialDescriptor("ApiReportResourceType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ContentKind?) = encode(encoder, value)

    /**
     * The declared result is non-null: both an encoded null and a key with no match become
     * ContentKind.UNKNOWN.
     */
    override fun deserialize(decoder: Decoder): ContentKind =
        if (decoder.decodeNotNullMark()) {
            val str = decoder.decodeString()
            ContentKind.values().firstOrNull { it.key == str } ?: ContentKind.UNKNOWN
        } else {
            ContentKind.UNKNOWN
        }

    fun encode(encoder: Encoder, value: ContentKind?) =
        if (value != null) {
            // No case change is applied, so decoding compares against exactly the text written
            // here; a null input is written as null but reads back as UNKNOWN.
            encoder.encodeString(value.key)
        } else {
            encoder.encodeNull()
        }
}
