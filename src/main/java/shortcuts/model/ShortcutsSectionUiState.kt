/*
 * Defines the states the homepage shortcuts section can render. Empty and Error carry fixed,
 * resource-based message content next to the section header. Data carries the mapped shortcuts
 * plus any pending navigation.
 */
package shortcuts.model

import app.di3.DrawableIds
import app.di3.ResourceIds
import app.text.ResourceOrString
import app.ui.error.UiGeneric
import app.ui.error.UiIcon
import homepage.ui.UiHomepageSectionHeader
import iv.UiShortcut

sealed class ShortcutsSectionUiState {

    data object Idle : ShortcutsSectionUiState() {
        override fun toString(): String {
            return "Idle"
        }
    }

    data object Loading: ShortcutsSectionUiState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data class Empty(
        val sectionHeader: UiHomepageSectionHeader,
        val navigationState: ShortcutNavigation
    ): ShortcutsSectionUiState() {

        /**
         * Declared in the class body rather than the constructor, so it stays out of equals,
         * hashCode, toString and copy. Two Empty values compare only by header and navigation.
         */
        val emptyMessage =
            UiGeneric(
                title = ResourceOrString.ofResource(
                    resId = ResourceIds.refresh_homepage_no_shortcuts),
                subtitle = ResourceOrString.ofResource(
                    resId = ResourceIds.refresh_homepage_no_shortcuts_micro_app),
                icon = UiIcon.WithBackground(UiIcon.IconSize.L, DrawableIds.ic_shortcut)
            )
    }

    data class Error(
        val sectionHeader: UiHomepageSectionHeader
    ): ShortcutsSectionUiState() {

        /**
         * Like emptyMessage, this is a body property, so Error equality depends on sectionHeader
         * alone.
         */
        val errorContent =
            UiGeneric(
                title = ResourceOrString.ofResource(
                    resId = ResourceIds.error_generic_message))
    }

    /**
     * directoryIsLoading is private, so callers outside cannot read it. It still takes part in
     * equals, so two Data values that differ only in it are unequal.
     */
    data class Data(
        val navigationState: ShortcutNavigation,
        val sectionHeader: UiHomepageSectionHeader,
        val shortcuts: List<UiShortcut>,
        private val directoryIsLoading: Boolean
    ): ShortcutsSectionUiState()
}
