/*
 * Holds resource ids, not resolved values. Each call resolves against the context it is given. A
 * null icon or subtitle returns null without any resource lookup, while the label is always looked
 * up.
 */
package app.base2

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources

data class AsyncListItem(
    val id: Int,
    @DrawableRes private val icon: Int?,
    @StringRes private val label: Int,
    @StringRes private val subtitle: Int?
) {

    fun loadIcon(context: Context): Drawable? {
        return icon?.let { AppCompatResources.getDrawable(context, it) }
    }

    fun getLabel(context: Context): String {
        return context.getString(label)
    }

    fun getSubtitle(context: Context): String? {
        return subtitle?.let { context.getString(it) }
    }
}
