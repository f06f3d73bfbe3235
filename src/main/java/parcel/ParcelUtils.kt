package parcel

import android.os.Parcel

/**
 * Writes and reads values that may be null to and from a [Parcel]: an int flag for a Boolean
 * (-1 null, 0 false, 1 true), a presence flag before an Int.
 */
object ParcelUtils {
    @JvmStatic
    fun writeBoolean(parcel: Parcel, value: Boolean?) = parcel.writeInt(
        when (value) {
            null -> -1
            false -> 0
            true -> 1
        }
    )

    @JvmStatic
    fun writeNullableBoolean(parcel: Parcel, value: Boolean?) = writeBoolean(parcel, value)

    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean? = when (parcel.readInt()) {
        -1 -> null
        0 -> false
        else -> true
    }

    @JvmStatic
    fun readNullableBoolean(parcel: Parcel): Boolean? = readBoolean(parcel)

    @JvmStatic
    fun writeInteger(parcel: Parcel, value: Int?) {
        parcel.writeInt(if (value == null) 0 else 1)
        if (value != null) parcel.writeInt(value)
    }

    @JvmStatic
    fun readInteger(parcel: Parcel): Int? = if (parcel.readInt() == 0) null else parcel.readInt()
}
