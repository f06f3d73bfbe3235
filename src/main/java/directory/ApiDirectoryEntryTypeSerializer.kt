/*
 * Reads and writes ApiDirectoryEntryType as a plain JSON string, using each entry's key.
 */
package directory

import app.directory.models.ApiDirectoryEntryType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ApiDirectoryEntryTypeSerializer : KSerializer<ApiDirectoryEntryType> {

    override val descriptor = PrimitiveSerialDescriptor("ApiDirectoryEntryType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ApiDirectoryEntryType) {
        encoder.encodeString(value.key)
    }

    override fun deserialize(decoder: Decoder): ApiDirectoryEntryType {
        val key = decoder.decodeString()
        // A linear search over the entries. A key that matches none of them decodes to UNKNOWN
        // instead of throwing, so new server values do not break parsing.
        return ApiDirectoryEntryType.entries.firstOrNull { it.key == key }
            ?: ApiDirectoryEntryType.UNKNOWN
    }
}
