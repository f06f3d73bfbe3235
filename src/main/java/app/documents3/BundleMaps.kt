/*
 * Converts between string-keyed maps of Parcelables and Android Bundles, through extension
 * functions for any Parcelable and a typed object for DocumentFile maps. Both routes share the two
 * private helpers below.
 */
package app.documents3

import android.os.Bundle
import android.os.Parcelable

fun Map<String, Parcelable>.toBundle(): Bundle = mapToBundle(this)

fun Bundle.toMap(): Map<String, Parcelable> = bundleToMap(this)

/** The same conversions in the form the documents' parcelables call them, for their files by language. */
object BundleMaps {
    fun toBundle(map: Map<String, DocumentFile>): Bundle = mapToBundle(map)

    @Suppress("UNCHECKED_CAST")
    fun toMap(bundle: Bundle): Map<String, DocumentFile> = bundleToMap(bundle) as Map<String, DocumentFile>
}

private fun mapToBundle(map: Map<String, Parcelable>): Bundle {
    return Bundle().apply {
        for (key in map.keys) {
            putParcelable(key, map[key])
        }
    }
}

private fun bundleToMap(bundle: Bundle): Map<String, Parcelable> {
    val map = mutableMapOf<String, Parcelable>()

    for (key in bundle.keySet()) {
        val element = bundle.getParcelable<Parcelable?>(key)
        // Keys whose value reads back as null are dropped, so the map can hold fewer entries than
        // the bundle.
        if (element != null) {
            map[key] = element
        }
    }

    // Returns a read-only copy, not the mutable map built above.
    return map.toMap()
}
