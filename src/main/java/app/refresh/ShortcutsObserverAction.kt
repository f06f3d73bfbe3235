/*
 * Query carrying an observed shortcuts list, which may be null.
 */
package app.refresh

import app.feature2.Feature

internal data class ShortcutsObserverAction(val shortcuts: List<Feature>?) : BaseQuery
