package app.journey.home

/**
 * Intent carrying a replacement shortcut list; the list may be null.
 */
data class ChangeShortcutList(val shortcuts: List<FeatureShortcut>?) : HomeIntent
