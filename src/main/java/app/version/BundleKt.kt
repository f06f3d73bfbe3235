package app.version

import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import java.io.Serializable

/**
 * Generate a [Bundle] from a set of pairs.
 *
 * Example:
 * ```
 * val bundle = bundleOf("left" to 3f, "right" to 0f, "up" to -1f, "down" to 1f)
 * ```
 *
 * @param pairs Pairs of keys and values to include in the bundle - keys should be unique String instances and values
 * can be any of the supported types for Bundle.
 *
 * Supported types are [Boolean], [IntArray], [Int], [Float], [Long], [Double], [BooleanArray], [Byte], [ByteArray],
 * [Char], [CharArray], [CharSequence], [DoubleArray], [FloatArray], [IBinder], [LongArray], [Parcelable],
 * [ParcelableArray], [Serializable], [ShortArray], [Size], [SizeF].
 */
fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
  // The bundle is sized to the number of pairs. If a key repeats, the later pair overwrites the
  // earlier one.
  val size = pairs.size
  val b = Bundle(size)
  for (i in 0..<size) {
    val k = pairs[i].first
    val v = pairs[i].second
    // Branch order matters. Bundle is matched before Parcelable, and arrays are matched before
    // Serializable, because each is also an instance of the later type.
    when (v) {
      // A null value is stored with putString so the key still exists and reads back as null.
      null -> b.putString(k, null)
      is Boolean -> b.putBoolean(k, v)
      is Byte -> b.putByte(k, v)
      is Char -> b.putChar(k, v)
      is Double -> b.putDouble(k, v)
      is Float -> b.putFloat(k, v)
      is Int -> b.putInt(k, v)
      is Long -> b.putLong(k, v)
      is Short -> b.putShort(k, v)
      is Bundle -> b.putBundle(k, v)
      is CharSequence -> b.putCharSequence(k, v)
      is Parcelable -> b.putParcelable(k, v)
      is BooleanArray -> b.putBooleanArray(k, v)
      is ByteArray -> b.putByteArray(k, v)
      is CharArray -> b.putCharArray(k, v)
      is DoubleArray -> b.putDoubleArray(k, v)
      is FloatArray -> b.putFloatArray(k, v)
      is IntArray -> b.putIntArray(k, v)
      is LongArray -> b.putLongArray(k, v)
      is ShortArray -> b.putShortArray(k, v)
      is Array<*> -> {
        // Reflection gives the runtime component type, so this branch decides by the element class
        // rather than by the elements themselves. An empty array still takes a typed branch.
        val componentType = v::class.java.componentType!!
        @Suppress("UNCHECKED_CAST") // Checked by reflection.
        when {
          Parcelable::class.java.isAssignableFrom(componentType) -> {
            b.putParcelableArray(k, v as Array<Parcelable>)
          }
          // String is checked before CharSequence so that String arrays go through putStringArray.
          String::class.java.isAssignableFrom(componentType) -> {
            b.putStringArray(k, v as Array<String>)
          }
          CharSequence::class.java.isAssignableFrom(componentType) -> {
            b.putCharSequenceArray(k, v as Array<CharSequence>)
          }
          // Arrays of other Serializable element types are stored whole as a single Serializable
          // value.
          Serializable::class.java.isAssignableFrom(componentType) -> {
            b.putSerializable(k, v as Serializable)
          }
          else -> {
            val valueType = componentType.canonicalName
            throw IllegalArgumentException(
              "Illegal value array type $valueType for key \"$k\"",
            )
          }
        }
      }
      is Serializable -> b.putSerializable(k, v)
      is IBinder -> b.putBinder(k, v)
      is Size -> ArticleId.putSize(b, k, v)
      is SizeF -> ArticleId.putSizeF(b, k, v)
      else -> {
        // Any type not listed above is rejected rather than silently dropped.
        val valueTypeName = v::class.java.canonicalName
        throw IllegalArgumentException(
          "Illegal value type $valueTypeName for key \"$k\"",
        )
      }
    }
  }

  return b


}
