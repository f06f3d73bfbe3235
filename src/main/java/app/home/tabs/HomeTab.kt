/*
 * Describes one home tab: its id, title, icon, highlight data and a lambda that builds the tab's
 * Fragment only when called.
 */
package app.home.tabs

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.customer.AppSection
import app.util3.LocalizedString

data class HomeTab(
        @IdRes val id: Int,
        val title: LocalizedString,
        @DrawableRes val iconResId: Int,
        val highlightableFeature: AppSection?,
        val isHighlighted: Boolean,
        val createFragment: () -> Fragment
)
