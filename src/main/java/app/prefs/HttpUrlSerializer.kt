/*
 * Lets kotlinx.serialization store an OkHttp HttpUrl as its plain string form and read it back.
 */
package app.prefs

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

internal object HttpUrlSerializer : KSerializer<HttpUrl> {
  override val descriptor = PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: HttpUrl) {
    encoder.encodeString(value.toString())
  }

  override fun deserialize(decoder: Decoder): HttpUrl {
    // toHttpUrl throws IllegalArgumentException when the stored string is not a valid http or
    // https URL.
    return decoder.decodeString().toHttpUrl()
  }
}
