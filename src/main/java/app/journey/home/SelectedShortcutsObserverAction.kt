/*
 * Intent delivering an observed list of selected shortcuts, possibly null.
 */
package app.journey.home

import app.feature2.Feature

data class SelectedShortcutsObserverAction(val shortcuts: List<Feature>?) : HomeIntent
