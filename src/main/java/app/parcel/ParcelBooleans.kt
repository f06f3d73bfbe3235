package app.parcel

import android.os.Parcel
import androidx.core.os.ParcelCompat

/** A boolean written to and read from a parcel on every API level (androidx's ParcelCompat). */
fun Parcel.writeBooleanCompat(value: Boolean) = ParcelCompat.writeBoolean(this, value)

fun Parcel.readBooleanCompat(): Boolean = ParcelCompat.readBoolean(this)
