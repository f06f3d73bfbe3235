package app.journey.home

/**
 * Intent carrying the observed feature shortcuts; the list may be null.
 */
data class FeatureShortcutsObserverAction(val shortcuts: List<FeatureShortcut>?) : HomeIntent
