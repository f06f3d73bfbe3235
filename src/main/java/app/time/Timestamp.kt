package app.time

import android.os.Parcelable
import java.time.Instant
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A moment as milliseconds since the epoch (UTC); its JSON form is an ISO-8601 instant, as the back end writes
 * the dates of the other models (kotlinx.datetime's Instant) and the Moshi models read it (DocumentType).
 */
@Parcelize
@Serializable(with = Timestamp.Iso::class)
data class Timestamp(val millis: Long) : Parcelable, Comparable<Timestamp> {

    /** Milliseconds from [other] to this moment; negative when [other] is later. */
    fun differenceFrom(other: Timestamp): Long = millis - other.millis

    /** Earlier moments sort first. */
    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    /** True when this moment is strictly earlier than [other]. */
    fun isBefore(other: Timestamp): Boolean = millis < other.millis

    /** Reads and writes a [Timestamp] as an ISO-8601 instant. */
    object Iso : KSerializer<Timestamp> {
        override val descriptor = PrimitiveSerialDescriptor("app.time.Timestamp", PrimitiveKind.STRING)

        override fun deserialize(decoder: Decoder) = Timestamp(Instant.parse(decoder.decodeString()).toEpochMilli())

        override fun serialize(encoder: Encoder, value: Timestamp) = encoder.encodeString(Instant.ofEpochMilli(value.millis).toString())
    }

    companion object {
        @JvmStatic
        fun of(millis: Long): Timestamp = Timestamp(millis)
    }
}
