/*
 * Intent delivering an observed list of feature shortcuts, possibly null.
 */
package app.journey.home

import app.feature2.Feature

data class FeatureShortcutsObserverAction(val shortcuts: List<Feature>?) : HomeIntent
