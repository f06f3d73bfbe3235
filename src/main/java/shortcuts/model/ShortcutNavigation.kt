/*
 * Models the single navigation request the shortcuts section hands to the screen: none, a feature,
 * a micro app, a web link or shortcut management. toNavigationState builds each case from the
 * store's navigation state. The internal constructors keep code outside this module from creating
 * the richer cases.
 */
package shortcuts.model

import app.destination.Destination
import app.feature2.FeatureKind
import app.media.DirectoryId

sealed class ShortcutNavigation {

    data object Idle : ShortcutNavigation() {
        override fun toString(): String {
            return "Idle"
        }
    }

    data class OpenFeature(val type: FeatureKind) : ShortcutNavigation()

    @ConsistentCopyVisibility
    data class OpenMicroApp internal constructor(
        val runId: String,
        val microAppLink: Destination.MicroApp,
        val organizationId: String?,
        val organizationColor: Int?,
        val useNative: Boolean
    ): ShortcutNavigation()

    /**
     * calviNorWebLink is null when the link has no in-app destination; url is always present.
     */
    @ConsistentCopyVisibility
    data class OpenWebLink internal constructor(
        val url: String,
        val calviNorWebLink: Destination?,
        val organizationId: String?
    ): ShortcutNavigation()

    @ConsistentCopyVisibility
    data class OpenManageShortcuts internal constructor(
        val directoryId: DirectoryId?
    ): ShortcutNavigation()
}
