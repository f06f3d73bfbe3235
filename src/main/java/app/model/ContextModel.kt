/*
 * Parcelable value with its lang and an insertion-ordered translations map.
 */
package app.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContextModel(
    val lang: String,
    val value: String,
    val translations: LinkedHashMap<String, String>?,
) : Parcelable
