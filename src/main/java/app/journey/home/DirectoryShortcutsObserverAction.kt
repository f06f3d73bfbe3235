/*
 * Intent delivering an observed list of directory shortcuts, possibly null.
 */
package app.journey.home

import app.feature2.Feature

data class DirectoryShortcutsObserverAction(val shortcuts: List<Feature>?) : HomeIntent
