package app.badge

import android.content.Context
import androidx.annotation.ColorInt
import com.google.android.material.badge.BadgeDrawable

/**
 * The badge on the home toolbar's notifications item, over Material's [BadgeDrawable];
 * [NotificationBadgeHelper] puts it on a toolbar item and takes it off again.
 */
class NotificationBadge private constructor(internal val drawable: BadgeDrawable) {

    /** The badge's fill colour. */
    fun setTint(@ColorInt color: Int) {
        drawable.backgroundColor = color
    }

    /** With false the badge drops its number and shows as a dot. */
    fun showCount(show: Boolean) {
        if (!show) drawable.clearNumber()
    }

    companion object {
        fun create(context: Context): NotificationBadge = NotificationBadge(BadgeDrawable.create(context))
    }
}
