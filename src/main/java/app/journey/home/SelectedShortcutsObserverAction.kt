package app.journey.home

/**
 * Intent carrying the observed selected shortcuts; the list may be null.
 */
data class SelectedShortcutsObserverAction(val shortcuts: List<FeatureShortcut>?) : HomeIntent
