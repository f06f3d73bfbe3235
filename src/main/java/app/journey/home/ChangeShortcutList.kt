/*
 * Intent carrying a replacement shortcut list, which may be null.
 */
package app.journey.home

import app.feature2.Feature

data class ChangeShortcutList(val shortcuts: List<Feature>?) : HomeIntent
