package app.badge

import androidx.annotation.IdRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.badge.BadgeUtils

/** Shows and hides a [NotificationBadge] on a toolbar's menu item, through Material's [BadgeUtils]. */
object NotificationBadgeHelper {

    fun show(badge: NotificationBadge, toolbar: Toolbar, @IdRes menuItemId: Int) {
        BadgeUtils.attachBadgeDrawable(badge.drawable, toolbar, menuItemId)
    }

    fun hide(badge: NotificationBadge, toolbar: Toolbar, @IdRes menuItemId: Int) {
        BadgeUtils.detachBadgeDrawable(badge.drawable, toolbar, menuItemId)
    }
}
