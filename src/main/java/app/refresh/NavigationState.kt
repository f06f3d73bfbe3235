/*
 * Pending navigation for a section, where Idle means nothing to do and each other case names one
 * target: a web link, a micro app, shortcut management or a feature.
 */
package app.refresh

import app.destination.Destination
import app.feature2.FeatureKind

internal sealed class NavigationState {
    data object Idle : NavigationState()
    data class OpenWebLink(val url: String, val calviNorWebLink: Destination?) : NavigationState()
    data class OpenMicroApp(val runId: String, val microAppLink: Destination.MicroApp, val useNative: Boolean) : NavigationState()
    data object OpenManageShortcuts : NavigationState()
    data class OpenFeature(val featureType: FeatureKind) : NavigationState()
}
