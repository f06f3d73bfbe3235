package app.journey.home

/**
 * Intent carrying the observed directory shortcuts; the list may be null.
 */
data class DirectoryShortcutsObserverAction(val shortcuts: List<FeatureShortcut>?) : HomeIntent
