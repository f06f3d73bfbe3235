package helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * The drawable that the theme gives [attr] (such as android.R.attr.selectableItemBackground), or
 * null when the theme gives none.
 */
fun Context.getAttrDrawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true) || value.resourceId == 0) {
        return null
    }
    return AppCompatResources.getDrawable(this, value.resourceId)
}
