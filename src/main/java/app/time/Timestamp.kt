package app.time

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * A moment as milliseconds since the epoch (UTC).
 */
@Parcelize
@Serializable
data class Timestamp(val millis: Long) : Parcelable, Comparable<Timestamp> {

    /** Milliseconds from [other] to this moment; negative when [other] is later. */
    fun differenceFrom(other: Timestamp): Long = millis - other.millis

    /** Earlier moments sort first. */
    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)

    /** True when this moment is strictly earlier than [other]. */
    fun isBefore(other: Timestamp): Boolean = millis < other.millis

    companion object {
        @JvmStatic
        fun of(millis: Long): Timestamp = Timestamp(millis)
    }
}
